package app.talnolor.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionDetailScreen;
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

/**
 * #5: a connection's calendar action exports it with the text that the HCI stand-in's SHARE_TRIP
 * answer gives (the S 1 from Flughafen to Marktplatz, 16 minutes).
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
        ConnectionDetailScreen details = ConnectionDetailScreenTest.openDetails(activity);

        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // the start-up's permission request is not the export
        }
        details.quickactions.calendarButton.performClick();
        HciStandInRule.idleUntil(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);

        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("android.intent.action.INSERT", intent.getAction());
        assertEquals("Flughafen - Marktplatz", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("description"), intent.getStringExtra("description").matches("S 1: Flughafen \\d\\d:\\d\\d - Marktplatz \\d\\d:\\d\\d"));
        assertEquals("Flughafen", intent.getStringExtra("eventLocation"));
        long begin = intent.getLongExtra("beginTime", 0), end = intent.getLongExtra("endTime", 0);
        assertEquals(16 * 60000L, end - begin);
        assertTrue(begin > 0);
    }
}
