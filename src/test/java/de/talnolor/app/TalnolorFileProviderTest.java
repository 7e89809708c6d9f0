/*
 * Checks that a logged request's files leave the app as content URIs of the file provider and can
 * be read back through them. Logging is switched on in the default preferences, and the launcher
 * activity runs its start-up, which writes each request's log into a folder under files/hci_logs.
 * The test then opens LogDetailsActivity for the first such folder and picks the share menu item.
 * It takes the inner send intent from the chooser and queries its first stream URI through the
 * app's content resolver. The folder name serves both as the details' timestamp extra and as the
 * prefix of the shared file's display name.
 */
package de.talnolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;

import app.config.HciStandInRule;

import de.talnolor.app.debug.LogDetailsActivity;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * A logged request's details share its log files through the app's file provider under
 * the manifest's authority; the app that receives the share finds them through the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class TalnolorFileProviderTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aSharedRequestLogIsFoundThroughTheProvider() throws Exception {
        // The preference is committed before the activity is built, so logging is already on for
        // the first request of the start-up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("logging_enabled", true).commit();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(app);
        // the start's first logged request (a folder of its files), as the log viewer opens its details
        File logs = new File(app.getFilesDir(), "hci_logs");
        // Requests finish off the main thread, so the folder shows up only after some idling.
        // list() returns null while the directory does not exist yet, hence the null check.
        HciStandInRule.idleUntil(() -> logs.list() != null && logs.list().length > 0);
        // Any logged request serves here; only its folder name is compared later, against the
        // shared file's display name.
        String id = logs.list()[0];
        LogDetailsActivity details = Robolectric.buildActivity(LogDetailsActivity.class,
                new Intent(app, LogDetailsActivity.class).putExtra("logEntryTimestamp", id)).setup().get();
        // The view model loads the entry asynchronously, and sharing before logEntry is set would
        // have no files to hand out.
        HciStandInRule.idleUntil(() -> details.getViewModel().logEntry != null);

        details.onOptionsItemSelected(new RoboMenuItem(de.talnolor.common.R.id.menu_logs_share));
        Intent[] chooser = new Intent[1];
        // Started intents are taken one by one until a chooser appears, because other intents may
        // be queued ahead of it. The one-element array lets the lambda keep the match for the code
        // after the wait.
        HciStandInRule.idleUntil(() -> {
            Intent started = shadowOf(details).getNextStartedActivity();
            if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction())) {
                chooser[0] = started;
            }
            return chooser[0] != null;
        });
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertTrue(files.size() > 0);
        // The authority has to match the provider declared in the manifest, or the resolver query
        // below would find no provider to answer it.
        assertEquals("de.talnolor.haf_fileprovider", files.get(0).getAuthority());

        // the receiving app finds the file through the provider that the system started with the app
        try (Cursor file = app.getContentResolver().query(files.get(0), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)).startsWith(id));
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
        // Runs what the activities still have posted, so it does not spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
