/*
 * Opens the connection details, taps the toolbar's export action and then the share dialog's
 * calendar button. It waits for an INSERT intent and checks its title, description, location and
 * the 16-minute length. The controller field keeps the activity so that the @After can pause, stop
 * and destroy it. The fixed screen qualifiers give views real sizes for the shown-and-sized
 * checks.
 */
package app.talnolor.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreenTest;

import de.talnolor.main.TalnolorApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The export of the connection details' menu puts the trip into the calendar with the subject
 * and text of the server's SHARE_TRIP answer (the HCI stand-in: the S 1 from Flughafen to
 * Marktplatz, 16 minutes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExportTaskTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    private ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void calendarExportUsesTheSharedTripText() throws Exception {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        ConnectionDetailScreenTest.openDetails(activity);

        // the export action of the toolbar, then the share dialog's calendar button
        HciStandInRule.idleUntil(() -> activity.findViewById(de.talnolor.common.R.string.haf_details_export) != null);
        View export = activity.findViewById(de.talnolor.common.R.string.haf_details_export);
        assertTrue(export.isShown() && export.getWidth() > 0 && export.getHeight() > 0);
        export.performClick();
        HciStandInRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View calendar = ShadowDialog.getLatestDialog().findViewById(de.talnolor.common.R.id.button_calendar);
        assertTrue(calendar.isShown() && calendar.getHeight() > 0);
        calendar.performClick();
        // A one-element array lets the lambda keep the intent it finds, because a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // Each getNextStartedActivity call takes the next intent off the shadow's queue, so
        // intents started before the INSERT are skipped and polling continues until it arrives.
        HciStandInRule.idleUntil(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && "android.intent.action.INSERT".equals(started[0].getAction()));

        Intent intent = started[0];
        assertEquals("android.intent.action.INSERT", intent.getAction());
        assertEquals("Flughafen - Marktplatz", intent.getStringExtra("title"));
        // The times depend on when the trip runs, so only two-digit hours and minutes are matched.
        assertTrue(intent.getStringExtra("description"), intent.getStringExtra("description").matches("S 1: Flughafen \\d\\d:\\d\\d - Marktplatz \\d\\d:\\d\\d"));
        assertEquals("Flughafen", intent.getStringExtra("eventLocation"));
        long begin = intent.getLongExtra("beginTime", 0), end = intent.getLongExtra("endTime", 0);
        // 16 minutes is 16 × 60000 = 960000 ms between begin and end; extras that are missing read
        // as 0.
        assertEquals(16 * 60000L, end - begin);
    }
}
