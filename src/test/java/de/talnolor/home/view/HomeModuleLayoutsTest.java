package de.talnolor.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import app.config.SettingsRule;
import app.connection.request.JourneyRequest;
import app.home.departures.HomeFragment;

import c.a.r.cache.HistoryRegistry;

import de.talnolor.data.Location;
import de.talnolor.main.TalnolorApp;
import de.talnolor.main.TalnolorAppStartTest;
import de.talnolor.ui.view.CustomListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The shortcut, favourite connection and nearby POI modules of the dashboard build their views; the
 * favourite connections show the page of a position that reaches them as the app stops.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeModuleLayoutsTest {

    @Rule public final SettingsRule settings = new SettingsRule();

    @Test
    public void theShortcutAndPagerModulesBindTheirViews() {
        settings.set("HOME_MODULE", "SHORTCUTS:FAVORITE_CONNECTIONS:POIS_NEARBY");
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("home");
        ShadowLooper.idleMainLooper();

        HomeFragment home = (HomeFragment) app.getTopScreen();
        assertEquals(3, home.moduleAdapter.modules.size());
        HomeModuleShortcutsView shortcuts = (HomeModuleShortcutsView) home.moduleAdapter.modules.get(0);
        CustomListView list = shortcuts.findViewById(de.talnolor.common.R.id.home_module_shortcuts_list);
        TextView title = list.getChildAt(0).findViewById(de.talnolor.common.R.id.home_module_shortcuts_item_title);
        assertEquals(shortcuts.shortcuts[0].title, title.getText().toString());
        assertNotNull(((HomeModuleFavoriteConnectionsView) home.moduleAdapter.modules.get(1)).pager.getAdapter());
        assertTrue(home.moduleAdapter.modules.get(2) instanceof HomeModuleNearbyPoiView);
        assertNotNull(((HomeModuleNearbyPoiView) home.moduleAdapter.modules.get(2)).pager);
    }

    /** A dashboard saved under an earlier config, none of whose modules the config still has, shows the config's modules. */
    @Test
    public void aDashboardOfModulesTheConfigDroppedShowsTheConfigsModules() {
        settings.set("HOME_MODULE", "SHORTCUTS:FAVORITE_CONNECTIONS:POIS_NEARBY");
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getString(de.talnolor.common.R.string.haf_preference_home_screen), Context.MODE_PRIVATE).edit()
                .putString(context.getString(de.talnolor.common.R.string.haf_preference_home_screen_module_list), "MAP")
                .putString(context.getString(de.talnolor.common.R.string.haf_preference_home_screen_module_state_list), "VISIBLE")
                .commit();
        TalnolorApp app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        app.clearStackFor("home");
        ShadowLooper.idleMainLooper();

        HomeFragment home = (HomeFragment) app.getTopScreen();
        assertEquals(3, home.moduleAdapter.modules.size());
        assertTrue(home.moduleAdapter.modules.get(0) instanceof HomeModuleShortcutsView);
    }

    /**
     * A position that reaches the favourite connections just as the app goes to the background
     * (their pages built while the fragments' state is saved) shows their page when the app is back.
     */
    @Test
    public void aPositionReachingTheFavouritesAsTheAppStopsShowsTheirPageOnReturn() throws Exception {
        settings.set("HOME_MODULE", "FAVORITE_CONNECTIONS");
        // the request history lives across tests in one sandbox: this test's own
        app.storage.StorageManager.appContext = RuntimeEnvironment.getApplication();
        HistoryRegistry.connectionStore = null;
        HistoryRegistry.filteredConnections = null;
        try {
            ActivityController<TalnolorApp> controller = Robolectric.buildActivity(TalnolorApp.class).setup();
            TalnolorApp app = controller.get();
            // a favourite connection from Hauptbahnhof
            HistoryRegistry.setRouteFavorite(new JourneyRequest(new Location("Hauptbahnhof", 8000001, 8662000, 50107000),
                    new Location("Flughafen", 8000005, 8570000, 50051000), null), true);
            app.clearStackFor("home");
            ShadowLooper.idleMainLooper();
            HomeFragment home = (HomeFragment) app.getTopScreen();
            HomeModuleFavoriteConnectionsView favourites = (HomeModuleFavoriteConnectionsView) home.moduleAdapter.modules.get(0);
            assertEquals(0, favourites.adapter.getCount());

            // the device gets its position at Hauptbahnhof; back in the app after a moment away, the
            // home asks for it, and the user leaves the app as the position reaches the modules
            TalnolorAppStartTest.setPosition(app, 50.107, 8.662);
            controller.pause().resume();
            HomeFragment.ModuleLocationListener listener = (HomeFragment.ModuleLocationListener) home.locationRequest.callback;
            for (int i = 0; i < 100 && listener.lastUpdate == 0; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            controller.pause().stop();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            controller.restart().resume();
            ShadowLooper.idleMainLooper();

            assertEquals(1, favourites.adapter.getCount());
            assertEquals(1, favourites.pager.getChildCount());
            assertTrue(favourites.pager.getChildAt(0).getWidth() > 0);
        } finally {
            HistoryRegistry.connectionStore = null;
            HistoryRegistry.filteredConnections = null;
        }
    }
}
