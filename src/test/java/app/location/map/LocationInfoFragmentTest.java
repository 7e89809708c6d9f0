/*
 * Drives the app's activity under Robolectric from a journey-details screen to a station board's
 * info tab, and checks that the tab's start button rewrites the shared trip request. The test
 * first makes a train the planner's start, so the final asserts show the stop replacing it.
 * ConnectionRequestManager.currentRequest is the static state read at both ends. Each step waits
 * with HciStandInRule.idleUntil, because screens appear only after posted work and the rule's
 * server answers have run.
 */
package app.location.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.config.HciStandInRule;
import app.connection.details2.ConnectionRequestFragment;
import app.connection.request.ConnectionRequestManager;
import app.screens.JourneyDetailsScreen;
import app.screens.JourneyDetailsScreenTest;
import app.screens.MyTrainScreen;
import app.stationtable.StationTableScreen;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Location info page: a stop tapped in a train's journey details opens the station board
 * on its info tab (the base config's DEPARTURE:ARRIVAL:INFO tabs); its "as start" button puts the
 * station into the trip request, in place of a train taken as my train and used as departure.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoFragmentTest {

    /**
     * The rule serves the app's timetable requests for the whole test; openTrain, stopRow and the
     * Hafen stop depend on its data.
     */
    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aJourneysStopOpensItsInfoPageThatSetsItAsStart() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // first the train is taken as my train and used as departure: the planner starts from it
        JourneyDetailsScreen train = JourneyDetailsScreenTest.openTrain(activity);
        train.takeAsTrainButton.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof MyTrainScreen);
        ((MyTrainScreen) activity.getTopScreen()).useAsDepartureButton.performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionRequestFragment);
        // Reads the start field of the planner's view, which shows the train's name, RE 5, while
        // the train is the start.
        assertEquals("RE 5", ((TextView) activity.getTopScreen().getView().findViewById(R.id.input_start)).getText().toString());

        // my train's stops, on its stack
        activity.clearStackFor("my_train");
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof MyTrainScreen);
        // The cast needs the screen waited for above to be a JourneyDetailsScreen, so that stopRow
        // can find its rows.
        JourneyDetailsScreen journey = (JourneyDetailsScreen) activity.getTopScreen();
        JourneyDetailsScreenTest.stopRow(journey, "Hafen").performClick();
        // Checking the screen alone is not enough: the info tab's fragment makes its view later,
        // and getView() below would return null before then.
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableScreen
                && ((StationTableScreen) activity.getTopScreen()).tabHostView.getCurrentTabContent().getView() != null);

        StationTableScreen board = (StationTableScreen) activity.getTopScreen();
        assertEquals("INFO", board.tabHostView.getCurrentTabTag());
        LocationInfoFragment info = (LocationInfoFragment) board.tabHostView.getCurrentTabContent();
        assertEquals("Hafen", info.viewModel.locationLive.getValue().getName());
        View asStart = info.getView().findViewById(R.id.button_location_as_start);
        // A zero width or height would mean the button was never laid out, so a click would not
        // show that a user can reach it.
        assertTrue("the button has a size", asStart.getWidth() > 0 && asStart.getHeight() > 0);
        asStart.performClick();
        // The click writes the stop into the static request at once, before any screen change.
        assertEquals("Hafen", ConnectionRequestManager.currentRequest.startLocation.getName());
        // the planner starts from the stop, no longer from the train
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof ConnectionRequestFragment);
        assertEquals("Hafen", ((TextView) activity.getTopScreen().getView().findViewById(R.id.input_start)).getText().toString());
        // The request taken from the train is gone, so nothing of the train remains in the
        // planner.
        assertNull(ConnectionRequestManager.currentRequest.request);
    }
}
