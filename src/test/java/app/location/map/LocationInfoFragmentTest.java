package app.location.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.config.HciStandInRule;
import app.connection.request.ConnectionRequestManager;
import app.screens.JourneyDetailsScreen;
import app.screens.JourneyDetailsScreenTest;
import app.stationtable.StationTableScreen;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Location info page (job 18): a stop tapped in a train's journey details opens the station board
 * on its info tab (the base config's DEPARTURE:ARRIVAL:INFO tabs); its "as start" button puts the
 * station into the trip request.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationInfoFragmentTest {

    @Rule public final HciStandInRule server = new HciStandInRule();

    @Test
    public void aJourneysStopOpensItsInfoPageThatSetsItAsStart() throws Exception {
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        JourneyDetailsScreen journey = JourneyDetailsScreenTest.openTrain(activity);
        JourneyDetailsScreenTest.stopRow(journey, "Hafen").performClick();
        HciStandInRule.idleUntil(() -> activity.getTopScreen() instanceof StationTableScreen
                && ((StationTableScreen) activity.getTopScreen()).tabHostView.getCurrentTabContent().getView() != null);

        StationTableScreen board = (StationTableScreen) activity.getTopScreen();
        assertEquals("INFO", board.tabHostView.getCurrentTabTag());
        LocationInfoFragment info = (LocationInfoFragment) board.tabHostView.getCurrentTabContent();
        assertEquals("Hafen", info.viewModel.locationLive.getValue().getName());
        View asStart = info.getView().findViewById(R.id.button_location_as_start);
        assertTrue("the button has a size", asStart.getWidth() > 0 && asStart.getHeight() > 0);
        asStart.performClick();
        assertEquals("Hafen", ConnectionRequestManager.currentRequest.startLocation.getName());
    }
}
