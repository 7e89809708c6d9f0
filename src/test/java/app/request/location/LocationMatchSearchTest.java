/*
 * Opens the planner from app start, taps its start field to reach LocationSearchFragment and types
 * into the search input, which starts the search without any submit. idleUntil waits until the
 * RecyclerView shows the matches from HciStandInRule; the name helper reads a row's location name.
 * The second search replaces the rows with a single error row.
 */
package app.request.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.HciStandInRule;
import app.screens.LocationSearchFragment;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Location search: a name typed into the search of the planner's start field is matched
 * by the HCI stand-in (LocMatch) and its stops are listed: "bahn" names Hauptbahnhof and
 * Nordbahnhof in its data, in that order; "Xyzzyplatz" names none, which the list says.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMatchSearchTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aTypedNameListsTheStopsThatHoldIt() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(activity);
        activity.clearStackFor("connection");
        // The planner screen appears asynchronously after clearStackFor, so this waits until a top
        // screen exists.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() != null);
        activity.getTopScreen().getView().findViewById(R.id.input_start).performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof LocationSearchFragment);
        LocationSearchFragment search = (LocationSearchFragment) activity.getTopScreen();

        search.searchInput.setText("bahn");
        RecyclerView list = search.getView().findViewById(R.id.list_location_results);
        // Waits until both the row count and the first name match; the assertions that follow then
        // check the order.
        HciStandInRule.idleUntil(() -> list.getChildCount() == 2 && name(list, 0).equals("Hauptbahnhof"));

        assertEquals(2, list.getChildCount());
        assertEquals("Hauptbahnhof", name(list, 0));
        assertEquals("Nordbahnhof", name(list, 1));
        // A non-zero height shows the rows were laid out, not only bound.
        assertTrue("the rows are laid out", list.getChildAt(1).getHeight() > 0);

        // a name that no stop holds says so
        search.searchInput.setText("Xyzzyplatz");
        // An empty result shows up as exactly one child that holds text_error_message, not as an
        // empty list.
        HciStandInRule.idleUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.text_error_message) != null);
        assertEquals(1, list.getChildCount());
        TextView error = list.getChildAt(0).findViewById(R.id.text_error_message);
        assertEquals("No places found.", error.getText().toString());
        assertTrue(error.isShown() && error.getWidth() > 0);
    }

    /**
     * The row is a laid-out child index of the RecyclerView, which equals the adapter position
     * here only because the list starts at the top.
     */
    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_location_name)).getText().toString();
    }
}
