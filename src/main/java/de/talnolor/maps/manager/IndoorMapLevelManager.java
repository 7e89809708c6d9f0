/*
 * Picks the indoor floors to offer for the part of the map in view and keeps the map's floor layer
 * and floor chooser in step with them. Location loads and overlay clicks both feed
 * updateFloorLevels. It gathers markers through collectLocationsInView and chooses the nearest
 * location whose floor keys share one x value. It then publishes that location's floors to the
 * chooser model and selects one through setSelectedFloor. A floor picked in the chooser reloads
 * the floor layer and, while a route layer is shown, swaps in a cached or freshly searched route
 * for that floor. Listeners are attached on ON_START and detached on ON_STOP, so the manager only
 * reacts while its owner is started.
 */
package de.talnolor.maps.manager;

import android.content.Context;
import android.widget.Toast;

import app.format.UiHelpers;
import app.map.MapMarker;
import app.map.api.MapController;
import app.map.floors.FloorChooserViewModel;
import app.map.layer.LocationLoader;
import app.map.layer.MapOverlay;
import app.map.layer.RouteMapLayer;
import app.map.listener.MapEventAdapter;
import app.map.layers.model.LayerItem;
import app.map.overlay.UrlTemplateTileProvider;
import app.map.overlay2.LayerUpdateTask;
import app.map.overlay2.MapLayerManager;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.LegCollector;
import app.push.RouteKey;
import app.search.t2.ServiceResult;
import app.connection.request.ConnectionRequestServiceImpl;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.util.AppUtils;
import app.util.GeoUtils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.maps.floorchooser.FloorChooserView;
import de.talnolor.maps.screen.BasicMapScreen;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class IndoorMapLevelManager implements LifecycleObserver {

    public final BasicMapScreen mapScreen;
    public final MapLayerManager floorController;
    /**
     * Receives marker loads from floorController; it is added in start and removed in stop.
     */
    public LocationLoader.LoadCallback locationListener = new LocationListener();
    public MapStateListener mapListener = new MapStateListener();
    /**
     * Route results per floor, keyed by RouteKey.toKeyString; LevelLoadCallback adds only the
     * first result for a key, and nothing in this class removes entries.
     */
    public Map<String, Connection> levelCache = new HashMap<>();

    public SearchController searchController;
    /**
     * Last overlay item reported by MapStateListener; its point is the reference for
     * distanceToMap, its corners bound collectLocationsInView, and its max zoom gates floor
     * detection at 12.
     */
    public LayerItem mapPosition;
    public MapOverlay mapData;
    public UrlTemplateTileProvider floorProvider;

    /**
     * Location last chosen by updateFloorLevels, kept as a fallback while it stays within 2000 m
     * of mapPosition and cleared once it is farther.
     */
    public volatile Location lastLocation;

    /**
     * Listener of the level search still running, held so a newer floor choice can detach it and
     * cancel the search; null before any search and after a cache hit.
     */
    public LevelLoadCallback currentLevelLoad;

    public FloorChooserView.FloorSelectionListener floorChangeListener = new FloorChooserView.FloorSelectionListener() {
        @Override
        public void onFloorSelected(@Nullable RouteKey floor) {

            // Floors are loaded per floor only when the map data is a route layer. A floor with a
            // cached result is swapped in directly after any running level search is detached and
            // cancelled; otherwise that search is detached and cancelled before the new one starts,
            // so a late answer cannot overwrite the newer floor.
            if (mapData instanceof RouteMapLayer) {
                if (floor != null && levelCache.containsKey(floor.toKeyString())) {
                    if (currentLevelLoad != null) {
                        searchController.removeListener(currentLevelLoad);
                        searchController.cancelSearch();
                        currentLevelLoad = null;
                    }
                    mapScreen.removeMapData(mapData);
                    mapScreen.addPoiMapData(levelCache.get(floor.toKeyString()));
                } else {
                    Connection con = ((RouteMapLayer) mapData).route;
                    if (currentLevelLoad != null) {
                        searchController.removeListener(currentLevelLoad);
                        searchController.cancelSearch();
                    }
                    // A null floor still starts a search, but with a null cache key, so its result
                    // is shown yet never cached.
                    searchController.addListener(currentLevelLoad = new LevelLoadCallback(floor != null ? floor.toKeyString() : null));
                    searchController.searchFromWithOptions(con, null, floor);
                }
            }

            // Runs for every selection, also when no route layer is shown, so the floor layer
            // follows the chooser either way.
            setSelectedFloor(floor);
        }
    };

    /**
     * Registering as a lifecycle observer makes start and stop run on the owner's ON_START and
     * ON_STOP; the search controller is built once from the screen's context.
     */
    public IndoorMapLevelManager(BasicMapScreen mapScreen, MapLayerManager floorController, LifecycleOwner lifecycleOwner) {
        this.mapScreen = mapScreen;
        this.floorController = floorController;
        lifecycleOwner.getLifecycle().addObserver(this);
        Context context = mapScreen.getContext();
        searchController = new ConnectionRequestServiceImpl(context, null);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        floorController.listeners.add(locationListener);
        mapScreen.mapEvents.addListener(mapListener);
        // The floor chooser can be absent, in which case only the location and map listeners are
        // attached; stop mirrors each addition.
        FloorChooserView floorChooserView = mapScreen.floorChooserView;
        if (floorChooserView != null) {
            floorChooserView.listeners.add(floorChangeListener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        floorController.listeners.remove(locationListener);
        mapScreen.removeMapEventListener(mapListener);
        FloorChooserView floorChooserView = mapScreen.floorChooserView;
        if (floorChooserView != null) {
            floorChooserView.listeners.remove(floorChangeListener);
        }
    }

    /**
     * Stores floor as the layer's map settings on every call, but reloads the layer and posts a
     * LayerUpdateTask to the main thread only when the selection changed.
     */
    public final void setSelectedFloor(@Nullable RouteKey floor) {
        // Changed means the key strings differ or exactly one side is null. Example: settings
        // keyed "B1" and a new floor keyed "B1" give no reload; a null floor while settings are
        // set gives a reload.
        boolean changed = !((floor != null) ? (floorController.mapSettings != null && floor.toKeyString().equals(floorController.mapSettings.toKeyString())) : (floorController.mapSettings == null));
        floorController.mapSettings = floor;
        if (changed) {
            floorController.scheduleReload();
            AppUtils.runOnMainThread(new LayerUpdateTask(this, floor));
        }
    }

    /**
     * Derives the floor list for the current view from the given markers, updates the selected
     * floor, toggles the map's own indoor display and publishes the sorted list to the chooser
     * model. Nothing happens without a context or network connection; below zoom 12 or without
     * mapPosition the list stays null, which clears the floor and shows an empty chooser.
     */
    public static void updateFloorLevels(IndoorMapLevelManager manager, List<MapMarker> locations) {
        Context context = manager.mapScreen.getContext();
        if (context != null && AppUtils.isNetworkConnected(context)) {
            List<RouteKey> levels = null;
            if (manager.mapPosition != null && !(manager.mapPosition.getMaxZoom() < 12.0f)) {
                Location selected = null;
                // Lowest y of the chosen location's floor keys; only keys at this y are offered.
                int y = 0;

                for (MapMarker marker : locations) {

                    if (marker == null) {
                        continue;
                    }

                    Location location = marker.location;

                    if (location == null) {
                        continue;
                    }

                    // A location with a main mast is judged by the mast's floor data, and the mast
                    // is what gets selected.
                    if (location.getMainMast() != null) {
                        location = location.getMainMast();
                    }

                    LegCollector floorInfo = location.getFloorInfo();
                    if (floorInfo == null) {
                        continue;
                    }

                    // maxY ends as the smallest key.y seen; coordinateCount counts runs of equal
                    // consecutive key.x values, the first non-null key always starting one.
                    int maxY = Integer.MAX_VALUE;
                    int coordinateCount = 0;
                    int currentY = Integer.MIN_VALUE;

                    List<RouteKey> rawLevels = floorInfo.collectLegs();
                    boolean validLevels = false;
                    for (RouteKey key : rawLevels) {
                        if (key != null) {
                            if (key.x != currentY) {
                                coordinateCount++;
                                currentY = key.x;
                            }
                            maxY = Math.min(maxY, key.y);
                            if (key.x != 0 || key.y != 0) {
                                validLevels = true;
                            }
                        }
                    }

                    // Skips locations whose keys are all zero in x and y, or whose x changes along
                    // the list. Example: x values 3,3,3 give one run and pass; 3,4,3 give three
                    // runs and are skipped.
                    if (!validLevels || coordinateCount > 1) {
                        continue;
                    }

                    // Keeps only locations where at least one key at the lowest y has a nonzero
                    // id; if every such key has id 0 the location is skipped.
                    boolean realLevel = true;
                    for (RouteKey key : rawLevels) {
                        if (key != null && key.y == maxY) {
                            if (key.id != 0L) {
                                realLevel = false;
                            }
                        }
                    }

                    if (realLevel) {
                        continue;
                    }

                    // The candidate nearest to mapPosition wins and ties keep the earlier one; the
                    // first candidate is taken even when its distance is Long.MAX_VALUE.
                    if (selected == null || manager.distanceToMap(location) < manager.distanceToMap(selected)) {
                        selected = location;
                        y = maxY;
                    }
                }

                // With no candidate in view, the previous choice is reused if it is under 2000 m
                // away, taking its lowest key y without the run or id checks; a lastLocation
                // without floor info leaves nothing selected but is kept.
                if (selected == null && manager.lastLocation != null) {
                    if (manager.distanceToMap(manager.lastLocation) < 2000L) {
                        LegCollector floorInfo = manager.lastLocation.getFloorInfo();
                        if (floorInfo != null) {
                            int maxY = Integer.MAX_VALUE;
                            for (RouteKey key : floorInfo.collectLegs()) {
                                maxY = Math.min(maxY, key.y);
                            }
                            y = maxY;
                            selected = manager.lastLocation;
                        }
                    } else {
                        // Also reached when distanceToMap returns Long.MAX_VALUE because a point
                        // is missing.
                        manager.lastLocation = null;
                    }
                }

                if (selected != null) {
                    manager.lastLocation = selected;
                    levels = new LinkedList<>();
                    LegCollector floorInfo = selected.getFloorInfo();
                    if (floorInfo != null) {
                        for (RouteKey key : floorInfo.collectLegs()) {
                            // Example: keys (y -1, id 7), (y -1, id 8), (y 0, id 0) give lowest y
                            // -1 and levels [id 7, id 8]; keys with id 0 are never offered.
                            if (key == null || key.y != y || (key.id == 0L)) {
                                continue;
                            }
                            levels.add(key);
                        }
                    } else {
                        levels = null;
                    }
                }
            }
            FloorChooserViewModel model = manager.mapScreen.floorLevelModel;
            if (levels != null && model != null) {
                // A single level is selected outright. With several, the chooser's current
                // selection is kept only if its key string is in the list, else the model and
                // floor are cleared. An empty or null list clears the floor.
                if (levels.size() == 1) {
                    manager.setSelectedFloor(levels.get(0));
                } else if (levels.size() > 1) {
                    RouteKey selectedFloor = model.selectedFloorData.getValue();
                    boolean found = false;
                    if (selectedFloor != null) {
                        for (RouteKey level : levels) {
                            if (level.toKeyString().equals(selectedFloor.toKeyString())) {
                                found = true;
                                break;
                            }
                        }
                    }
                    if (found) {
                        manager.setSelectedFloor(model.selectedFloorData.getValue());
                    } else {
                        model.selectedFloorData.setValue(null);
                        manager.setSelectedFloor(null);
                    }
                } else {
                    manager.setSelectedFloor(null);
                }
            } else {
                manager.setSelectedFloor(null);
            }
            // Copied to an unchanging local so the lambda can capture it, since levels is
            // reassigned below; the map's built-in indoor display is enabled only when there are
            // no floors to offer.
            List<RouteKey> shownLevels = levels;
            AppUtils.runOnMainThread(() -> {
                boolean indoorEnabled = shownLevels == null || shownLevels.size() == 0;
                MapController controller = manager.mapScreen.mapComponent;
                if (controller != null) {
                    controller.setIndoorEnabled(indoorEnabled);
                }
            });
            FloorChooserViewModel floorModel = manager.mapScreen.floorLevelModel;
            if (floorModel != null) {
                if (levels == null) {
                    // The chooser always receives a list, empty instead of null, sorted in
                    // RouteKey's natural order; the sort works in place on the same list used for
                    // the selection.
                    levels =  new ArrayList<>();
                }
                Collections.sort(levels);
                floorModel.floorsData.setValue(levels);
            }
        }
    }

    /**
     * Meters between the location's point and mapPosition's point, or Long.MAX_VALUE when either
     * point is missing, so such locations fail the 2000 m check.
     */
    public final long distanceToMap(Location location) {
        GeoPoint p1 = location.getPoint();
        GeoPoint p2 = (mapPosition != null) ? mapPosition.getPoint() : null;
        if (p1 != null && p2 != null) {
            return GeoUtils.distanceMeters(p1, p2);
        } else {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Returns a new list of the given markers followed by the map data's visible markers that lie
     * inside mapPosition's two corners; duplicates between the two sources are kept.
     */
    public static List<MapMarker> collectLocationsInView(IndoorMapLevelManager manager, Vector<MapMarker> real) {
        List<MapMarker> all = new LinkedList<>();

        // add the given locations
        if (real != null) {
            all.addAll(real);
        }

        // add the map data's items inside the viewport
        if (manager.mapData != null) {
            Vector<MapMarker> markers = manager.mapData.getVisibleItems();
            GeoPoint[] viewport = manager.mapPosition != null ? manager.mapPosition.getPoints() : null;
            // Corner 0 is the upper bound and corner 1 the lower bound, both inclusive and
            // compared as E6 integers; without exactly two non-null corners no map data markers
            // are added. Example: lower (50000000, 8000000) and upper (50100000, 8200000) include
            // a point at (50050000, 8100000).
            if (viewport != null && viewport.length == 2 && viewport[0] != null && viewport[1] != null) {
                for (MapMarker marker : markers) {
                    GeoPoint point = marker.location.getPoint();
                    GeoPoint lowerBound = viewport[1];
                    GeoPoint upperBound = viewport[0];
                    if (point != null
                            && lowerBound.getLatitudeE6() <= point.getLatitudeE6()
                            && upperBound.getLatitudeE6() >= point.getLatitudeE6()
                            && lowerBound.getLongitudeE6() <= point.getLongitudeE6()
                            && upperBound.getLongitudeE6() >= point.getLongitudeE6()) {
                        all.add(marker);
                    }
                }
            }
        }
        return all;
    }

    // handlers

    public class MapStateListener extends MapEventAdapter {
        @Override
        public void onOverlayClick(LayerItem item) {
            // The clicked item becomes the reference point and viewport for the next calculation;
            // floors are recomputed from visible map data alone, and only while
            // floorController.isLayerEnabled() is false.
            mapPosition = item;
            if (!floorController.isLayerEnabled()) {
                List<MapMarker> locations = collectLocationsInView(IndoorMapLevelManager.this, null);
                updateFloorLevels(IndoorMapLevelManager.this, locations);
            }
        }
    }

    public class LocationListener implements LocationLoader.LoadCallback {
        @Override
        public void onLoaded(Vector<MapMarker> locations) {
            // Freshly loaded markers are joined with the visible map data before floors are
            // recomputed.
            List<MapMarker> joined = collectLocationsInView(IndoorMapLevelManager.this, locations);
            updateFloorLevels(IndoorMapLevelManager.this, joined);
        }

        @Override
        public void onCancelled() {
            // not used
        }

        @Override
        public void onError() {
            // not used
        }
    }

    /**
     * Search listener for one floor's route, created per floor choice; levelId is that floor's key
     * string, or null when no floor was chosen.
     */
    public class LevelLoadCallback extends NoOpSearchListener {

        @Nullable
        public String levelId;

        public LevelLoadCallback(@Nullable String levelId) {
            this.levelId = levelId;
        }

        @Override
        public void onSearchStarted(@NonNull Connection connection, ConnectionList connections) {
            // Caches only the first connection per level and never under a null id, then replaces
            // the shown map data with it on the main thread.
            if (levelId != null && !levelCache.containsKey(levelId)) {
                levelCache.put(levelId, connection);
            }
            AppUtils.runOnMainThread(() -> {
                mapScreen.removeMapData(mapData);
                mapScreen.addStationMapData(connection, null);
            });
        }

        @Override
        public void onError(ServiceResult error) {
            // Shows the error as a short toast on the main thread, skipped if the screen no longer
            // has a context.
            AppUtils.runOnMainThread(() -> {
                Context context = mapScreen.getContext();
                if (context != null) {
                    Toast.makeText(context, UiHelpers.getErrorText(context, error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
