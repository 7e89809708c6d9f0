package app.home.departures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.config.SettingsRule;

import de.talnolor.home.view.HomeModulePlannedConnectionsView;

import de.talnolor.main.TalnolorApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job #30: the "home" menu entry opens the home dashboard with its configured modules on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theHomeMenuEntryShowsTheDashboard() {
        // the modules a configured app lists for its home screen
        settings.set("HOME_MODULE", "PLANNED_CONNECTIONS");
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.setIntent(new Intent("ACTION_SHOW_STACK").putExtra("EXTRA_STACK", "home"));
        assertTrue(app.handleIntent());
        ShadowLooper.idleMainLooper();

        assertTrue(app.getTopScreen() instanceof HomeFragment);
        assertNotNull(app.getTopScreen().getView());
        HomeFragment home = (HomeFragment) app.getTopScreen();
        assertEquals(1, home.moduleAdapter.modules.size());
        assertTrue(home.moduleAdapter.modules.get(0) instanceof HomeModulePlannedConnectionsView);
    }
}
