/*
 * Sets the HOME_MODULE setting to three modules through SettingsRule, builds the launcher activity
 * and switches straight to the "home" stack. The tests then inspect HomeFragment's module adapter.
 * The first checks that each module has bound its views. The second seeds the home screen
 * preferences with a saved list naming only MAP, a module the setting no longer lists. It checks
 * that the dashboard falls back to the modules from the setting.
 */
package de.talnolor.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import app.config.SettingsRule;
import app.home.departures.HomeFragment;

import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.CustomListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The shortcut, favourite connection and nearby POI modules of the dashboard build their views. */
@RunWith(RobolectricTestRunner.class)
public class HomeModuleLayoutsTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theShortcutAndPagerModulesBindTheirViews() {
        // The modules are separated by colons, and their order is the adapter's: shortcuts at 0,
        // favourite connections at 1, nearby POIs at 2.
        settings.set("HOME_MODULE", "SHORTCUTS:FAVORITE_CONNECTIONS:POIS_NEARBY");
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // Switches to the stack directly, without running the start-up tasks.
        app.clearStackFor("home");
        ShadowLooper.idleMainLooper();

        HomeFragment home = (HomeFragment) app.getTopScreen();
        assertEquals(3, home.moduleAdapter.modules.size());
        HomeModuleShortcutsView shortcuts = (HomeModuleShortcutsView) home.moduleAdapter.modules.get(0);
        CustomListView list = shortcuts.findViewById(de.talnolor.common.R.id.home_module_shortcuts_list);
        // The first row's title must equal shortcuts[0].title, so the list shows the module's own
        // data.
        TextView title = list.getChildAt(0).findViewById(de.talnolor.common.R.id.home_module_shortcuts_item_title);
        assertEquals(shortcuts.shortcuts[0].title, title.getText().toString());
        // A set pager adapter shows that the favourites pager was built.
        assertNotNull(((HomeModuleFavoriteConnectionsView) home.moduleAdapter.modules.get(1)).pager.getAdapter());
        assertTrue(home.moduleAdapter.modules.get(2) instanceof HomeModuleNearbyPoiView);
        assertNotNull(((HomeModuleNearbyPoiView) home.moduleAdapter.modules.get(2)).pager);
    }

    /** A dashboard saved under an earlier config, none of whose modules the config still has, shows the config's modules. */
    @Test
    public void aDashboardOfModulesTheConfigDroppedShowsTheConfigsModules() {
        settings.set("HOME_MODULE", "SHORTCUTS:FAVORITE_CONNECTIONS:POIS_NEARBY");
        Context context = RuntimeEnvironment.getApplication();
        // The preferences are written before the activity is built, so the dashboard reads them
        // when it is created. The one state, "VISIBLE", pairs with the one saved module.
        context.getSharedPreferences(context.getString(de.talnolor.common.R.string.haf_preference_home_screen), Context.MODE_PRIVATE).edit()
                .putString(context.getString(de.talnolor.common.R.string.haf_preference_home_screen_module_list), "MAP")
                .putString(context.getString(de.talnolor.common.R.string.haf_preference_home_screen_module_state_list), "VISIBLE")
                .commit();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("home");
        ShadowLooper.idleMainLooper();

        HomeFragment home = (HomeFragment) app.getTopScreen();
        // Three modules, not the single saved MAP, so the saved list was dropped in favour of the
        // setting.
        assertEquals(3, home.moduleAdapter.modules.size());
        assertTrue(home.moduleAdapter.modules.get(0) instanceof HomeModuleShortcutsView);
    }
}
