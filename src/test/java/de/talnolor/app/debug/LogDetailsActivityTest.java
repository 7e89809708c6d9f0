package de.talnolor.app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.httplog.LogSink;
import app.httplog.RequestLogger;

import java.io.File;
import java.util.AbstractMap;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogDetailsActivityTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aLoggedRequestIsShownInTheDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("logging_enabled", true).commit();
        RequestLogger logger = (RequestLogger) LogSink.Companion.getInstance();
        String id = "1700000000000_1";
        logger.logRequest(app, 1700000000000L, id, "https://example.invalid/bin/mgate.exe", "{\"svcReqL\":[]}", "POST",
                Collections.singletonList(new AbstractMap.SimpleEntry<>("Content-Type", "application/json")));
        File info = logger.getLogFile(app, id, "_REQ_INFO.txt");
        waitFor(() -> info.length() > 0 && logger.getLogFile(app, id, "_REQ_BODY.txt").length() > 0);

        LogDetailsActivity activity = Robolectric.buildActivity(LogDetailsActivity.class,
                new Intent(app, LogDetailsActivity.class).putExtra("logEntryTimestamp", id)).setup().get();
        TextView url = activity.findViewById(de.talnolor.common.R.id.text_log_request_url);
        TextView body = activity.findViewById(de.talnolor.common.R.id.text_log_request_body);
        waitFor(() -> body.getText().length() > 0);

        assertEquals("https://example.invalid/bin/mgate.exe", url.getText().toString());
        assertTrue(body.getText().toString().contains("svcReqL"));
        TextView method = activity.findViewById(de.talnolor.common.R.id.text_log_request_httpmethod);
        assertEquals("POST", method.getText().toString());
    }
}
