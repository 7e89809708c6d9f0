/*
 * Sets MAP_PLANNER before the app starts, then opens the connection stack and expects a
 * ConnectionMapScreen with its trip search button. That button opens a MapPlannerFlyout holding
 * the history fragment. Tapping the flyout's header exposes the request header, where start and
 * target are picked by search text and the search leads to a ConnectionOverviewScreen. Each step
 * needs main-looper time or an idleUntil, since screens and flyouts appear only from posted work
 * and the rule's server answers.
 */
package app.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import app.config.HciStandInRule;
import app.config.SettingsRule;
import app.connection.details2.ConnectionOverviewScreen;
import app.history.screen.QuickInputFragment;
import app.map.flyout.MapPlannerFlyout;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** With MAP_PLANNER set, the trip planner tag opens the map planner and its request flyout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConnectionMapScreenTest {

    /**
     * Holds the settings changed in setMapPlanner.
     */
    @Rule public final SettingsRule settings = new SettingsRule();
    /**
     * Serves the location search and the trip search.
     */
    @Rule public final HciStandInRule server = new HciStandInRule();

    @Before
    public void setMapPlanner() {
        // Runs before each test, so the activity built there reads the map planner setting.
        settings.set("MAP_PLANNER", "1");
    }

    @Test
    public void theTripSearchButtonOpensThePlannerFlyoutOverTheMap() throws Exception {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        TalnolorAppStartTest.runStartUp(app);
        app.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        // The failure message names the screen that is on top instead.
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof ConnectionMapScreen);
        ConnectionMapScreen screen = (ConnectionMapScreen) app.getTopScreen();
        assertEquals("planner", screen.mapTag);
        assertTrue(screen.tripSearchButton.isShown() && screen.tripSearchButton.getHeight() > 0);

        screen.tripSearchButton.performClick();
        // Half a second of looper time lets the flyout open.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(String.valueOf(screen.getCurrentFlyout()), screen.getCurrentFlyout() instanceof MapPlannerFlyout);
        // the history screen under the request header, in the map's child fragments, limited to the trip tab
        QuickInputFragment history = (QuickInputFragment) screen.getCurrentFlyout().getFragment();
        assertTrue(history.isAdded());
        // The first entry of the TABS argument limits the history to trips.
        assertEquals("CONNECTION", history.getArguments().getStringArray("de.talnolor.ui.history.screen.TABS")[0]);

        // the flyout opens from its collapsed header by a tap; its request header: start and target
        // picked in the location search, then the search
        screen.getView().findViewById(de.talnolor.common.R.id.view_flyout_header_container).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View header = screen.getView().findViewById(de.talnolor.common.R.id.connection_request_header);
        View start = header.findViewById(de.talnolor.common.R.id.input_start);
        // The visible-rect check fails if the start field is hidden or off screen, which isShown
        // alone does not catch.
        assertTrue(start.isShown() && start.getGlobalVisibleRect(new Rect()) && start.getHeight() > 0);
        start.performClick();
        // Picks a location from the location search by the text Flug.
        HciStandInRule.pick(app, "Flug");
        header.findViewById(de.talnolor.common.R.id.input_target).performClick();
        HciStandInRule.pick(app, "Markt");
        header.findViewById(de.talnolor.common.R.id.button_search_default).performClick();
        // Waits for both the overview and its search result, since the screen shows before the
        // result arrives.
        HciStandInRule.idleUntil(() -> app.getTopScreen() instanceof ConnectionOverviewScreen
                && ((ConnectionOverviewScreen) app.getTopScreen()).searchResult != null);
        ConnectionOverviewScreen overview = (ConnectionOverviewScreen) app.getTopScreen();
        // The server answers with three connections, the first departing from the picked start.
        assertEquals(3, overview.searchResult.getCount());
        assertEquals("Flughafen", overview.searchResult.getConnectionAt(0).getDepartureStop().getLocation().getName());
    }
}
