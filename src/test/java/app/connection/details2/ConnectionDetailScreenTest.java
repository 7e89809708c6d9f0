package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.connection.details2.ConnectionRequestFragmentTest.minutes;
import static app.connection.details2.ConnectionRequestFragmentTest.text;

import android.view.View;

import app.config.HciStandInRule;
import app.format.UiHelpers;
import app.journey.data.SectionKey;
import app.talnolor.convert.ConnectionLeg;
import app.util.AppUtils;

import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConnectionDetailScreenTest {

    private org.robolectric.android.controller.ActivityController<TalnolorApp> controller;

    /** The details screen listens on the app-wide local broadcasts; the activity ends here, so no later test reaches it. */
    @org.junit.After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    /**
     * The server that answers the location search and the trip search.
     */
    @org.junit.Rule public final HciStandInRule server = new HciStandInRule();

    /** A trip of the overview opens its details: the S 1 from Flughafen to Marktplatz, 16 minutes later (stand-in's data). */
    @Test
    public void aTappedConnectionOpensItsDetails() throws Exception {
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        ConnectionDetailScreen details = openDetails(activity);

        assertSame(details, activity.getTopScreen());
        View root = details.getView();
        assertNotNull(root.findViewById(de.talnolor.common.R.id.connection_detail_head));
        // a row for each stop and the leg between them
        assertEquals(3, details.connectionAdapter.views.size());
        assertTrue(details.connectionAdapter.views.get(1) instanceof de.talnolor.ui.view.ExpandView);
        View from = details.connectionAdapter.views.get(0), to = details.connectionAdapter.views.get(2);
        assertEquals("Flughafen", text(from, de.talnolor.common.R.id.text_stop_name));
        assertEquals("Marktplatz", text(to, de.talnolor.common.R.id.text_stop_name));
        int departure = minutes(text(from, de.talnolor.common.R.id.stoptime_departure));
        // Taken modulo a day of 1440 minutes, so a trip over midnight still matches: departing
        // 23:50 (1430) gives 1446 % 1440 = 6, an arrival of 00:06.
        assertEquals((departure + 16) % 1440, minutes(text(to, de.talnolor.common.R.id.stoptime_arrival)));
        assertEquals("S", text(details.connectionAdapter.views.get(1), de.talnolor.common.R.id.text_product_infos));
        // its header: the day of the trip (the next one leaves within 20 minutes) and its changes
        String day = text(root, de.talnolor.common.R.id.text_date);
        // Either word is accepted, since a run near midnight finds the next trip on the following
        // day.
        assertTrue(day, day.equals("Today") || day.equals("Tomorrow"));
        // The trip is a single leg, so there are no changes.
        assertEquals("Changes: 0", text(root, de.talnolor.common.R.id.text_connection_changes));
        // an ordinary trip is no alternative: its header names none
        assertFalse(root.findViewById(de.talnolor.common.R.id.text_connection_id_type).isShown());
        // a trip that runs has no cancellation note
        String note = details.noteView.getText().toString();
        assertTrue(note, note.contains("All information is given without liability."));
        // the notes under their head, one a line, the last the timetable's copyright of the build's year
        assertTrue(note, note.startsWith("Notes\n"));
        assertTrue(note, note.endsWith("\nNo guarantee that changes between trips can be made.\nTimetable data \u00a9 " + AppUtils.getBuildYear()));
        assertFalse(note.contains("Stops cancelled"));
        // its leg's stops, counted before departure: a route part from its second stop, a cancelled arrival
        ConnectionLeg leg = (ConnectionLeg) details.connection.getSection(0);
        // The key picks the leg's stops at indices 1 and 2, which format as the two names joined
        // by an en dash.
        assertEquals("Hauptbahnhof \u2013 Marktplatz", UiHelpers.formatRouteSegment(activity, new SectionKey(1, 2, null), leg));
        assertFalse(UiHelpers.hasCancelledOrDeleted(leg));
        // Flags the arrival of the leg's raw section as cancelled, which turns the helper's answer
        // to true; it changes the shown connection, so it comes last.
        leg.section.getArr().setACncl(true);
        assertTrue(UiHelpers.hasCancelledOrDeleted(leg));
    }

    /**
     * Searches the trips from Flughafen to Marktplatz from the app's start and taps the first.
     */
    public static ConnectionDetailScreen openDetails(TalnolorApp activity) throws Exception {
        // Row 0 is the earliest trip found.
        return openDetails(activity, 0);
    }

    /** The same search, tapping the trip of the given row (in time order, 20 minutes apart). */
    public static ConnectionDetailScreen openDetails(TalnolorApp activity, int row) throws Exception {
        ConnectionOverviewScreen overview = ConnectionRequestFragmentTest.searchTrip(activity, "Flug", "Markt");

        // getChildAt counts only the rows the list has laid out, so the row must be among those on
        // screen.
        overview.connectionList.getChildAt(row).performClick();
        // The details open after the tap is handled on the main looper, so the test polls for them
        // rather than reading the top screen at once.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionDetailScreen);
        return (ConnectionDetailScreen) activity.getTopScreen();
    }
}
