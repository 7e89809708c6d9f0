/*
 * Enables the combined connection and departure setting, runs the start-up, and opens the
 * "combined_conn_dep" stack. The CombinedRequestFragment on that stack must show a TabHost with
 * two tabs. The connection request is current first, with a visible start field. After a tap on
 * the second tab, the departure request is current, with a visible station field. Each request
 * fragment must report that it sits on the combined screen. The controller is kept in a field so
 * that @After can take the activity through the end of its lifecycle.
 */
package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.config.SettingsRule;
import app.wellalin.options.StationTableRequestFragment;

import android.view.View;

import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The combined stack holds the connection request and the departure request as tabs. */
@RunWith(RobolectricTestRunner.class)
public class CombinedRequestFragmentTest {

    /**
     * Restores the combined setting after the test.
     */
    @Rule public final SettingsRule settings = new SettingsRule();

    private ActivityController<TalnolorApp> controller;

    /** The tabs' planner observes the app-wide request; the activity ends here, so no later test reaches this test's TabHost. */
    @After
    public void endActivity() {
        // Pause, stop and destroy in lifecycle order, as a real activity ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void theCombinedStackShowsBothRequestsAsTabs() throws Exception {
        // Set before the activity is built, so the start-up already sees the combined stack as
        // enabled.
        settings.set("COMBINED_CONN_DEPARTURE_ENABLED", "1");
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        TalnolorAppStartTest.runStartUp(activity);
        // the end of the start-up shows the main stack first
        ShadowLooper.idleMainLooper();
        // Switches to the combined stack; the idle that follows lets its fragment be added and
        // laid out.
        activity.clearStackFor("combined_conn_dep");
        ShadowLooper.idleMainLooper();

        // Read from the named stack rather than from getTopScreen, so the check targets that
        // stack's top screen.
        CombinedRequestFragment combined = (CombinedRequestFragment) activity.getScreenStack("combined_conn_dep").peek();
        assertEquals(2, combined.tabHost.getTabWidget().getTabCount());
        // The connection request is the tab selected when the screen opens.
        assertEquals("COMBINED_CONNECTION_REQUEST", combined.tabHost.getCurrentTabTag());
        ConnectionRequestFragment connections = (ConnectionRequestFragment) combined.tabHost.getCurrentTabContent();
        assertTrue(connections.combinedDeparture);
        View start = connections.getView().findViewById(de.talnolor.common.R.id.input_start);
        // Shown with a width and a height, so the field is laid out on screen.
        assertTrue(start.isShown() && start.getWidth() > 0 && start.getHeight() > 0);

        // the second tab, tapped, shows the departure request with its station field
        View tab = combined.tabHost.getTabWidget().getChildTabViewAt(1);
        assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
        // A click on the tab view itself, as a user's tap, rather than setting the current tab in
        // code.
        tab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("COMBINED_DEPARTURE_REQUEST", combined.tabHost.getCurrentTabTag());
        StationTableRequestFragment departures = (StationTableRequestFragment) combined.tabHost.getCurrentTabContent();
        assertTrue(departures.combinedConnection);
        View station = departures.getView().findViewById(de.talnolor.common.R.id.input_station);
        assertTrue(station.isShown() && station.getWidth() > 0 && station.getHeight() > 0);
    }
}
