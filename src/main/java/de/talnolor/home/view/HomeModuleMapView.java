/*
 * Home module with a map preview. A delayed loader builds the map screen on the main thread, picks
 * a click listener based on which map stacks are configured, and attaches the screen as a
 * fragment. Location updates are kept in lastLocation and, once the map exists, centred on at zoom
 * 15. A click either opens the planner around the last location or pushes a mobility or live map
 * screen.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.view.View;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.home.modules.FragmentHostModule;
import app.home.modules.LocationListener;
import app.location.tracking.LocationFix;
import app.map.api.MapOptions;
import app.privania.SearchSource;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Arrays;
import java.util.List;

public class HomeModuleMapView extends HomeModuleView implements FragmentHostModule, LocationListener {
    
    public ScreenHost navigation;

    /**
     * The last found position, reused when the map is created late and when the preview is
     * clicked; it stays null until a FOUND update arrives.
     */
    public GeoPoint lastLocation = null;
    
    public BasicMapScreen mapScreen;
    
    public FragmentManager activity;

    public HomeModuleMapView(Context context) {
        super(context);
        inflateLayout(R.layout.haf_view_home_module_map);
    }

    @Override
    public void attachFragmentManager(FragmentManager activity) {
        this.activity = activity;
        // The first call loads the map with a delay; later calls reattach the existing screen to
        // the new manager.
        if (mapScreen == null)
            new Thread(new DelayedMapLoader()).start();
        else
            attachFragment();
    }

    public final void attachFragment() {
        if (mapScreen == null)
            return;
        // Skips the transaction once the manager has saved its state.
        if (activity == null || activity.isStateSaved())
            return;
        if (contentView == null)
            return;

        FragmentTransaction ft = activity.beginTransaction();
        ft.disallowAddToBackStack();
        ft.replace(de.talnolor.common.R.id.home_module_map_fragment, mapScreen);
        ft.commit();

        activity.executePendingTransactions();
        // Only reached after a successful attach, so the progress indicator stays while any guard
        // above returns early.
        hideProgress();
    }

    @Override
    public void onLocationChanged(LocationFix fix, LocationListener.LocationState state, boolean needsRationale) {
        // Other states are ignored and keep the previous position.
        if (state == LocationListener.LocationState.FOUND) {
            if (mapScreen != null && contentView != null)
                showPointOnMap(mapScreen, fix.getGeoPoint());
            // Stored even when the map is not ready, so the loader can centre on it after
            // creation.
            lastLocation = new GeoPoint(fix.getLatitudeE62(), fix.getLongitudeE62());
        }
    }

    public class NoOpClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // do nothing
        }
    }

    public class MapClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            trackPress();
            // The planner setting overrides the map stacks; with a known location the planner
            // opens filtered to that point at zoom 15.
            if (AppConfig.instance.settings.getBoolean("MAP_PLANNER", false)) {
                SearchSource.DefaultSearchParams params = new SearchSource.DefaultSearchParams(navigation);
                GeoPoint lastLoc = lastLocation;
                if (lastLoc != null) {
                    // center on the last known location
                    MapOptions options = new MapOptions();
                    options.boundingPoints = new GeoPoint[] {lastLoc};
                    options.setZoomLevel(15.0F);
                    params.filter = options;
                }
                params.show(navigation.getNavigationStack());
                return;
            }
            // otherwise open one of the configured map screens
            BasicMapScreen screen;
            String stack;
            String[] mapScreens = navigation.getContext().getResources().getStringArray(R.array.haf_nav_stacknames);
            // mobilitymap is preferred over livemap. An existing screen on the stack is reused,
            // otherwise a new one is built for that stack.
            if (Arrays.asList(mapScreens).contains("mobilitymap")) {
                stack = "mobilitymap";
                BaseFragment frag = navigation.getNavigationStack().findScreenByName(stack);
                if (frag instanceof BasicMapScreen)
                    screen = (BasicMapScreen)frag;
                else {
                    // start new mapscreen if not found
                    screen = new BasicMapScreen(stack, navigation, null);
                }
            }
            else if (Arrays.asList(mapScreens).contains("livemap")) {
                stack = "livemap";
                BaseFragment frag = navigation.getNavigationStack().findScreenByName(stack);
                if (frag instanceof BasicMapScreen)
                    screen = (BasicMapScreen)frag;
                else {
                    // start new mapscreen if not found
                    screen = new BasicMapScreen(stack, navigation, null);
                }
            }
            else {
                // With neither stack configured a click does nothing; the loader normally installs
                // NoOpClickListener in that case.
                stack = null;
                screen = null;
            }
            // The screen is prepared before being pushed: its first custom mode is applied, then
            // it centres on the last location or falls back to the default zoom.
            if (screen != null) {
                screen.applyFirstCustomMode();
                GeoPoint lastLoc = lastLocation;
                if (lastLoc != null)
                    showPointOnMap(screen, lastLoc);
                else
                    screen.zoomToDefault();
                // switch to the map screen
                navigation.getNavigationStack().pushScreenWithTag(screen, null, stack, 12);
            }
        }
    }

    /**
     * Sends a one-point bounding box with zoom 15, so the map centres on that point whatever its
     * current view is.
     */
    public final void showPointOnMap(BasicMapScreen screen, GeoPoint loc) {
        MapOptions options = new MapOptions();
        options.boundingPoints = new GeoPoint[] { loc };
        options.setZoomLevel(15.0F);
        screen.applyMapUpdate(options);
    }

    public class DelayedMapLoader implements Runnable {
        @Override
        public void run() {
            try {
                // Waits one second off the main thread before the map is built; an interrupt only
                // ends the wait early.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    BasicMapScreen screen = new BasicMapScreen("homescreen", navigation, null);
                    screen.bringToFront();
                    // attach click listener
                    List<String> mapScreens = Arrays.asList(navigation.getContext().getResources().getStringArray(R.array.haf_nav_stacknames));
                    // A real click handler is used only when a livemap or mobilitymap stack exists
                    // or the planner setting is on.
                    boolean hasMapScreen = mapScreens.contains("livemap");
                    hasMapScreen |= mapScreens.contains("mobilitymap");
                    hasMapScreen |= AppConfig.instance.settings.getBoolean("MAP_PLANNER", false);
                    View.OnClickListener listener;
                    if (hasMapScreen)
                        listener = new MapClickListener();
                    else
                        listener = new NoOpClickListener();
                    screen.setPreviewClickListener(listener);

                    // wrap up
                    mapScreen = screen;
                    attachFragment();
                    // Applies a position that arrived before the map existed.
                    GeoPoint lastLoc = lastLocation;
                    if (lastLoc != null)
                        showPointOnMap(screen, lastLoc);
                }
            });
        }
    }

}
