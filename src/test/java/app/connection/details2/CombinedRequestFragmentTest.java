package app.connection.details2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.config.SettingsRule;
import app.wellalin.options.StationTableRequestFragment;

import de.talnolor.main.TalnolorApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** #7: the combined stack holds the connection request and the departure request as tabs. */
@RunWith(RobolectricTestRunner.class)
public class CombinedRequestFragmentTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    private ActivityController<TalnolorApp> controller;

    /** The tabs' planner observes the app-wide request; the activity ends here, so no later test reaches this test's TabHost. */
    @After
    public void endActivity() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theCombinedStackShowsBothRequestsAsTabs() {
        settings.set("COMBINED_CONN_DEPARTURE_ENABLED", "1");
        controller = Robolectric.buildActivity(TalnolorApp.class).setup();
        TalnolorApp activity = controller.get();
        activity.clearStackFor("combined_conn_dep");
        ShadowLooper.idleMainLooper();

        CombinedRequestFragment combined = (CombinedRequestFragment) activity.getScreenStack("combined_conn_dep").peek();
        assertEquals(2, combined.tabHost.getTabWidget().getTabCount());
        assertEquals("COMBINED_CONNECTION_REQUEST", combined.tabHost.getCurrentTabTag());
        ConnectionRequestFragment connections = (ConnectionRequestFragment) combined.tabHost.getCurrentTabContent();
        assertTrue(connections.combinedDeparture);
        assertNotNull(connections.getView().findViewById(de.talnolor.common.R.id.input_start));

        combined.tabHost.setCurrentTabByTag("COMBINED_DEPARTURE_REQUEST");
        ShadowLooper.idleMainLooper();
        StationTableRequestFragment departures = (StationTableRequestFragment) combined.tabHost.getCurrentTabContent();
        assertTrue(departures.combinedConnection);
        assertNotNull(departures.getView());
    }
}
