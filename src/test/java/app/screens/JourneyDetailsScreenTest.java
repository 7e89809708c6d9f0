/*
 * Reaches a loaded journey-details screen through openTrain, which reuses
 * TrainSearchRequestScreenTest's train search and picks the trip from Hauptbahnhof. The first test
 * checks the adapter's stop data against the expected names and minute offsets, then the laid-out
 * rows, the start and target texts and the head's line name. The second test switches to the map
 * and back through the toolbar menu and expects the list rows to return. stopRow, tapMenu and
 * minutes are shared helpers that work only on views already laid out.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.config.HciStandInRule;
import app.push.StopInfo;
import app.trainsearch.screen.TrainSearchRequestScreenTest;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A train of the train search opens its journey details, which the HCI stand-in answers
 * (JourneyDetails): the RE 5 from Hauptbahnhof calls at Hafen 8 and at Flughafen 25 minutes later;
 * its list comes back after its map.
 */
@RunWith(RobolectricTestRunner.class)
public class JourneyDetailsScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aTrainOpensItsStops() throws Exception {
        JourneyDetailsScreen screen = openTrain(Robolectric.buildActivity(TalnolorApp.class).setup().get());
        String[] names = {"Hauptbahnhof", "Hafen", "Flughafen"};
        // Minutes after the first stop's departure. The first stop is compared by its departure
        // and the others by their arrival.
        int[] after = {0, 8, 25};
        assertEquals(3, screen.journeyList.adapter.stops.size());
        int start = minutes(screen.journeyList.adapter.stops.get(0).stop.getPlannedDepartureTime());
        for (int i = 0; i < 3; i++) {
            StopInfo stop = screen.journeyList.adapter.stops.get(i).stop;
            assertEquals(names[i], stop.getLocation().getName());
            // For example, a departure at 0955 gives 595 minutes, and an arrival at Hafen at 1003
            // gives 603, which is 595 + 8.
            assertEquals(start + after[i], minutes(i == 0 ? stop.getPlannedDepartureTime() : stop.getPlannedArrivalTime()));
        }
        // the stops' rows show their names
        View hafen = stopRow(screen, "Hafen");
        assertTrue("the stops are laid out", hafen.getHeight() > 0);
        // The start and target texts come from the first and last stops.
        assertEquals("Hauptbahnhof", ((TextView) screen.getView().findViewById(de.talnolor.common.R.id.text_start)).getText().toString());
        assertEquals("Flughafen", ((TextView) screen.getView().findViewById(de.talnolor.common.R.id.text_target)).getText().toString());
        // the head shows the train's line and direction
        View head = screen.getView().findViewById(de.talnolor.common.R.id.journey_details_head);
        assertEquals("RE 5", ((TextView) head.findViewById(de.talnolor.common.R.id.text_line_name)).getText().toString());
        assertTrue(head.getHeight() > 0);
    }

    @Test
    public void itsListComesBackAfterItsMap() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        JourneyDetailsScreen screen = openTrain(activity);
        tapMenu(activity, de.talnolor.common.R.string.haf_show_map);
        // Waits until the map flag is set and the Hafen row is no longer among the laid-out
        // children.
        HciStandInRule.idleUntil(() -> screen.mapShown && stopRow(screen, "Hafen") == null);
        tapMenu(activity, de.talnolor.common.R.string.haf_show_list);
        HciStandInRule.idleUntil(() -> stopRow(screen, "Hafen") != null);
        View hafen = stopRow(screen, "Hafen");
        // Checks that the row is visible and has a height, not merely that it is attached again.
        assertTrue("the list is shown again", hafen != null && hafen.isShown() && hafen.getHeight() > 0);
    }

    /** Taps the toolbar's menu entry of that title. */
    static void tapMenu(TalnolorApp activity, int title) {
        // Titles are compared as strings because menu titles are CharSequences. Visibility is
        // asserted before the entry is triggered, and the method fails with an AssertionError if
        // no entry has that title.
        Menu menu = ((Toolbar) activity.findViewById(de.talnolor.common.R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (activity.getString(title).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                assertTrue(menu.getItem(i).isVisible());
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no menu entry " + activity.getString(title));
    }

    /** Searches the train RE 5 from the app's start and opens its trip from Hauptbahnhof: its details, loaded. */
    public static JourneyDetailsScreen openTrain(TalnolorApp activity) throws Exception {
        ListView list = TrainSearchRequestScreenTest.searchTrains(activity, "RE 5");
        int row = 0;
        // Takes the first row whose description starts with Hauptbahnhof.
        while (!((TextView) list.getChildAt(row).findViewById(de.talnolor.android.R.id.text_journey_description)).getText().toString().startsWith("Hauptbahnhof")) {
            row++;
        }
        // The row index is also passed as the item id.
        list.performItemClick(list.getChildAt(row), row, row);
        // Waits for three conditions: the details screen is on top, it is no longer loading, and
        // its list has more than two laid-out rows.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof JourneyDetailsScreen
                && !((JourneyDetailsScreen) activity.getTopScreen()).journeyList.loading
                && ((JourneyDetailsScreen) activity.getTopScreen()).journeyList.recyclerView.getChildCount() > 2);
        return (JourneyDetailsScreen) activity.getTopScreen();
    }

    /** The row of the journey details' list that shows the stop. */
    public static View stopRow(JourneyDetailsScreen screen, String name) {
        for (int i = 0; i < screen.journeyList.recyclerView.getChildCount(); i++) {
            TextView stop = screen.journeyList.recyclerView.getChildAt(i).findViewById(de.talnolor.common.R.id.text_stop_name);
            // contentEquals compares text content, so a styled text still matches the plain name.
            if (stop != null && name.contentEquals(stop.getText())) {
                return screen.journeyList.recyclerView.getChildAt(i);
            }
        }
        // null means the stop has no laid-out row, which is the case while the map is shown.
        return null;
    }

    /** The minutes of a time hhmm (a day later adds 2400). */
    static int minutes(int time) {
        // For example, 2405 gives 24 * 60 + 5 = 1445, so 00:05 on the next day still comes after
        // 23:55, which is 1435.
        return time / 100 * 60 + time % 100;
    }
}
