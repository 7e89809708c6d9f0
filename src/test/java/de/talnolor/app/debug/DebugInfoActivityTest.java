package de.talnolor.app.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import app.httplog.LogSink;
import app.httplog.RequestLogger;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoActivityTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theLoggedRequestsAreListedByDayNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("logging_enabled", true).commit();
        RequestLogger logger = (RequestLogger) LogSink.Companion.getInstance();
        String older = "1690000000000_8";
        String newer = "1700000000000_7";
        for (String id : new String[]{older, newer}) {
            logger.logRequest(app, Long.parseLong(id.substring(0, 13)), id, "https://example.invalid/bin/mgate.exe", "{}", "POST", Collections.emptyList());
        }
        waitFor(() -> logger.getLogFile(app, older, "_REQ_BODY.txt").length() > 0 && logger.getLogFile(app, newer, "_REQ_BODY.txt").length() > 0);

        DebugInfoActivity activity = Robolectric.buildActivity(DebugInfoActivity.class).setup().get();
        RecyclerView list = activity.findViewById(de.talnolor.common.R.id.list_logs);
        // the logging tab: the newer day expanded with its request, the older day collapsed
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(3, list.getChildCount());
        list.getChildAt(2).performClick();
        waitFor(() -> list.getChildCount() == 4);
        assertEquals(4, list.getChildCount());

        list.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(newer, details.getStringExtra("logEntryTimestamp"));
    }
}
