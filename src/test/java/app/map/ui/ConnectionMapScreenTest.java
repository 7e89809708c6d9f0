package app.map.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.config.SettingsRule;
import app.history.screen.QuickInputFragment;
import app.map.flyout.MapPlannerFlyout;

import de.talnolor.main.TalnolorApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job #8: with MAP_PLANNER set, the trip planner tag opens the map planner and its request flyout. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionMapScreenTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Before
    public void setMapPlanner() {
        settings.set("MAP_PLANNER", "1");
    }

    @Test
    public void theTripSearchButtonOpensThePlannerFlyoutOverTheMap() {
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("connection");
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(app.getTopScreen()), app.getTopScreen() instanceof ConnectionMapScreen);
        ConnectionMapScreen screen = (ConnectionMapScreen) app.getTopScreen();
        assertEquals("planner", screen.mapTag);
        assertEquals(View.VISIBLE, screen.tripSearchButton.getVisibility());

        screen.tripSearchButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(String.valueOf(screen.getCurrentFlyout()), screen.getCurrentFlyout() instanceof MapPlannerFlyout);
        // the history screen under the request header, in the map's child fragments, limited to the trip tab
        QuickInputFragment history = (QuickInputFragment) screen.getCurrentFlyout().getFragment();
        assertTrue(history.isAdded());
        assertEquals("CONNECTION", history.getArguments().getStringArray("de.talnolor.ui.history.screen.TABS")[0]);
    }
}
