/*
 * searchTrains brings the app to the trainsearch tab's request form, types a train name into its
 * start field and taps search. It then waits until the overview's ListView holds more than one row
 * and the first row has a train-name view. The test checks that the header quotes the name, that
 * every row shows RE 5, and that the rows' descriptions form exactly the two directions. It then
 * searches an unknown name from a cleared stack and reads the adapter's empty-view message. Both
 * searches use the same typing and tapping steps, repeated inline for the second one.
 */
package app.trainsearch.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.base.TalnolorBaseActivity;
import app.config.HciStandInRule;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "trainsearch" tab takes a train name and its search lists the trains that the HCI
 * stand-in matches (JourneyMatch): the RE 5 of its timetable, hourly each way between Hauptbahnhof
 * and Flughafen, under way or leaving within the hour.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchRequestScreenTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aTrainNameListsItsTrips() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // The helper runs start-up itself, so the fresh activity needs nothing else first.
        ListView list = searchTrains(activity, "RE 5");

        TextView header = activity.getTopScreen().getView().findViewById(R.id.header_trainsearch_overview);
        // Only the end of the header is compared, so any text before the quoted name passes.
        assertTrue(String.valueOf(header.getText()), header.getText().toString().endsWith("\"RE 5\""));
        // A set merges the hourly repeats, so however many rows there are, trips in the two
        // directions give exactly two entries.
        Set<String> routes = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals("RE 5", ((TextView) row.findViewById(R.id.text_train_name)).getText().toString());
            routes.add(((TextView) row.findViewById(R.id.text_journey_description)).getText().toString());
        }
        // The arrow resource is padded with one space on each side to match how the descriptions
        // join the two stations.
        String arrow = " " + activity.getString(R.string.haf_arrow_right) + " ";
        // Set equality also rules out any third route among the rows.
        assertEquals(Set.of("Hauptbahnhof" + arrow + "Flughafen", "Flughafen" + arrow + "Hauptbahnhof"), routes);
        assertTrue("the overview lays out its rows", list.getChildAt(0).getHeight() > 0);
        // more than one train stays in the overview (a single one opens its details at once)
        assertTrue(activity.getTopScreen() instanceof TrainSearchOverviewScreen);

        // a train that the timetable doesn't hold: the overview's list says so
        activity.clearStackFor("trainsearch");
        // Waits for the request form after clearing, since the stack change runs on the main
        // looper.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof TrainSearchRequestScreen);
        View form = activity.getTopScreen().getView();
        ((TextView) form.findViewById(R.id.trainsearch_input_start)).setText("ICE 999");
        // The tappable button sits inside the search-button container and is looked up by the
        // common R id.
        form.findViewById(R.id.trainsearch_button_search).findViewById(de.talnolor.common.R.id.button_search_default).performClick();
        // Waits on the empty view's text rather than the rows, since an unknown name yields no
        // rows to count.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof TrainSearchOverviewScreen
                && ((TrainSearchOverviewScreen) activity.getTopScreen()).adapter.emptyView.emptyTextView.length() > 0);
        TextView empty = ((TrainSearchOverviewScreen) activity.getTopScreen()).adapter.emptyView.emptyTextView;
        assertEquals(activity.getString(R.string.haf_error_code_TRAINSEARCH_EMPTY_RESULT), empty.getText().toString());
        // The message must be laid out with a height, not just set.
        assertTrue("the message is laid out", empty.isShown() && empty.getHeight() > 0);
    }

    /** Opens the train search from the app's start, types the train's name and searches: the overview's list. */
    public static ListView searchTrains(TalnolorBaseActivity activity, String name) throws Exception {
        // The cast means any activity other than a TalnolorApp throws ClassCastException here.
        TalnolorAppStartTest.runStartUp((TalnolorApp) activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing the trainsearch stack puts its request form on top whatever screen was left
        // before.
        activity.clearStackFor("trainsearch");
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof TrainSearchRequestScreen);
        View form = activity.getTopScreen().getView();
        ((TextView) form.findViewById(R.id.trainsearch_input_start)).setText(name);
        form.findViewById(R.id.trainsearch_button_search).findViewById(de.talnolor.common.R.id.button_search_default).performClick();
        // More than one row, and a train name in the first row, make sure real result rows are
        // bound. A search with a single match never meets this condition, so the helper suits only
        // searches with several trains.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof TrainSearchOverviewScreen
                && ((ListView) activity.getTopScreen().getView().findViewById(R.id.list_train_search_result)).getChildCount() > 1
                && ((ListView) activity.getTopScreen().getView().findViewById(R.id.list_train_search_result)).getChildAt(0).findViewById(R.id.text_train_name) != null);
        return activity.getTopScreen().getView().findViewById(R.id.list_train_search_result);
    }
}
