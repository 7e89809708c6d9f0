/*
 * Runs a map Fragment over the built-in tile MapView and lets callers add markers, polylines and
 * tile layers before the view exists. It does this by keeping each kind of item in a pair of maps:
 * a "delayed" map for items not yet on the view and an "added" map for items on it. onCreateView
 * builds the MapView once and registers MapReadyListener. On the first global layout, setUpMap
 * moves every delayed item onto the view, applies a saved or pending camera, and only then sets
 * mapLoaded. Camera requests go through moveCamera, which parks them in cameraEvent until the map
 * is initialized. clear, onPause and onResume use cachedLayer and cameraPosition to carry tile
 * layers and the camera across teardown, and the inner listener classes turn view events into
 * MapEventListener callbacks.
 */
package de.talnolor.haconmap.component;

import android.content.Context;
import android.view.MotionEvent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.push.Segment;
import app.search.t2.CancellableTask;
import app.talnolor.hcihelper.HciHelper;
import app.location.tracking.LocationService;
import app.map.LiveMapItem;
import app.map.MapLayer;
import app.map.MapMarker;
import app.map.MapType;
import app.map.MarkerAnchor;
import app.map.PolylineOverlay;
import app.map.api.BearingMode;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.api.ZIndexAllocator;
import app.map.layer.JourneyMapLayer;
import app.map.layer.MapOverlay;
import app.map.layers.model.LiveItem;
import app.map.layers.model.LocationItem;
import app.map.layers.model.PointItem;
import app.map.layer.MapProvider;
import app.map.layer.RouteMapLayer;
import app.map.listener.MapEventListener;
import map.livemap.LineStyles;
import map.livemap.MarkerInfoHost;
import app.format.UiHelpers;
import app.map.route.RouteItem;
import app.map.route.RouteZoomItem;
import app.map.overlay4.LocationOverlay;
import app.map.overlay4.TileOverlay;
import app.tiles.cache.BaseTileCache;
import app.tiles.cache.LayeredTileCache;
import app.map.tiles.MapServiceTileSource;
import app.map.gesture.LongPressListener;
import app.map.gesture.MapTapListener;
import app.map.gesture.MapTouchListener;
import app.map.gesture.MapTransform;
import app.map.gesture.MercatorProjection;
import app.map.gesture.OverlayContainer;
import app.map.marker.BaseMarker;
import app.map.marker.ClusterMarker;
import app.map.marker.ExpandableMarker;
import app.map.marker.PolylineLayer;
import app.util.FragmentRegistry;
import app.util.ImageUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.haconmap.R;
import de.talnolor.haconmap.view.MapView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map component backed by the built-in tile map view.
 */
public class HaconMapComponent extends Fragment implements MapController {
    /**
     * Bundle keys written by getCameraParameters and read back by setCameraParameters. Both must
     * use these same constants, or a camera saved in onPause will not be restored by onResume or
     * setUpMap.
     */
    private static final String PADDING_RIGTH = "padding.right";
    private static final String PADDING_LEFT = "padding.left";
    private static final String PADDING_BOTTOM = "padding.bottom";
    private static final String PADDING_TOP = "padding.top";
    private static final String TILT = "campos.tilt";
    private static final String TYPE = "campos.type";
    private static final String BEARING = "campos.bearing";
    private static final String ZOOM = "campos.zoom";
    private static final String LONGITUDE = "campos.longitude";
    private static final String LATITUDE = "campos.latitude";
    /**
     * Hands out a z-index offset per polyline colour in addPolyline. Every allocation made there
     * is handed back through releaseZIndex in removePolyline, using the lineOffset stored on the
     * layer.
     */
    public final ZIndexAllocator zIndexTranslator = new ZIndexAllocator(1000f);
    /**
     * Padding from the last setPadding call. It is stored even when no view exists, so
     * getCameraParameters can save it and setCameraParameters can restore it.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * Location lookup started by zoom when tilt is enabled. It is kept so that a later zoom call
     * can cancel it before starting another, or when tilt is off.
     */
    public CancellableTask lastLocationTask;
    public MapView mapView;
    public Context context;
    /**
     * Supplies the bounding box that zoom falls back to, and the tilt and rotation settings
     * applied at the end of setUpMap.
     */
    public MapProvider configuration;
    /**
     * Receiver of camera, tap, marker and map-state events. It may be null, so every use checks it
     * first.
     */
    public MapEventListener callback;
    public boolean isInfoWindowEnabled = true;
    public boolean isTiltGestureEnabled = false;
    public boolean isRotationGestureEnabled = false;
    public boolean isMyLocationEnabled = true;

    /**
     * Created lazily in setUpMap and reused for later views. onStart and onStop start and stop its
     * tracking only when it already exists.
     */
    public LocationOverlay myLocationOverlay;

    /**
     * The view's transform, taken in onCreateView. Its rotation is saved as the bearing, and
     * moveCamera and resetViewport set it directly.
     */
    public MapTransform mapHelper;
    /**
     * Becomes true only after setUpMap has either applied the pending camera (through the
     * moveCamera callback) or found nothing to apply. onDestroy resets it.
     */
    public boolean mapLoaded;
    public MapType mapMode = MapType.NORMAL;

    // Marker Data
    public Map<String, BaseMarker> addedMarkerMapLocations = new HashMap<>();
    public Map<String, BaseMarker> delayedMarkerMapLocations = new HashMap<>();
    /**
     * Journey markers keyed by the segment's name followed by its id, with the same delayed/added
     * split as the location markers.
     */
    public Map<String, BaseMarker> addedMarkerMapJourneys = new HashMap<>();
    public Map<String, BaseMarker> delayedMarkerMapJourneys = new HashMap<>();

    // Polyline Data
    public Map<PolylineOverlay, PolylineLayer> addedPolylineMap = new HashMap<>();
    public Map<PolylineOverlay, PolylineLayer> delayedPolylineMap = new HashMap<>();

    // MapData
    public Map<MapOverlay, List<MapMarker>> addedMapDataLocations = new HashMap<>();
    public Map<MapOverlay, List<PolylineOverlay>> addedMapDataLines = new HashMap<>();

    //TileOverlay
    public List<MapLayer> delayedTileOverlayMap = new LinkedList<>();
    public Map<MapLayer, TileOverlay> addedTileOverlayMap = new HashMap<>();

    //cachedLayer
    public List<MapLayer> cachedLayer = new LinkedList<>();
    public MapReadyListener mapReadyCallback;
    /**
     * A camera move requested before the map was initialized. setUpMap replays it, moveCamera
     * clears it once the move has run, and getCameraParameters prefers it over the view's centre.
     */
    public RouteItem cameraEvent;

    /**
     * Set by setUpMap and cleared in onDestroy. moveCamera posts moves to the view only while it
     * is true; otherwise it parks them in cameraEvent.
     */
    public volatile boolean isMapInitialized;
    /**
     * Camera snapshot taken in onPause. onResume or setUpMap replays it, but only when no explicit
     * cameraEvent is pending.
     */
    public Bundle cameraPosition;

    /**
     * Only stores the context and provider and registers with FragmentRegistry. The view is
     * created later, in onCreateView.
     */
    public HaconMapComponent(Context ctx, MapProvider provider) {
        this.context = ctx;
        this.configuration = provider;
        FragmentRegistry.getInstance().register(this);
    }

    /**
     * Adds the marker data as a member of the cluster. When the marker is not a ClusterMarker, the
     * cast throws and the exception is caught, so the marker stays unchanged. Null data is
     * skipped.
     */
    private void addMoreLocationParams(MapMarker data, BaseMarker marker) {
        if (data != null) {
            try {
                ((ClusterMarker) marker).addMember(context, data);
            } catch (Exception e) {
                // nothing todo here
            }
        }
    }

    /**
     * Builds the key from the location's own key, or its name when that is null, followed by the
     * canonical class name. For example, key "A1" on de.talnolor.data.Location gives
     * "A1de.talnolor.data.Location", so equal keys on different Location subclasses do not
     * collide.
     */
    private String buildLocationID(Location l) {
        String key = l.createKey();
        if (key == null) {
            key = l.getName();
        }
        return new StringBuilder().append(key)
                .append(l.getClass().getCanonicalName())
                .toString();
    }

    /**
     * Builds the overlay for one layer from three parts: a tile source limited to the shared zoom
     * range, a layered cache over that source, and a TileOverlay drawn with mapHelper. It reads
     * mapView and mapHelper, so it needs a created view. onAttach(null) runs before the overlay is
     * returned, which means callers receive an overlay that is already attached.
     */
    private TileOverlay createTilesOverlay(MapLayer mapLayer) {
        // The zoom range is the intersection of the view's and the layer's range. For example, a
        // view range of 2..18 and a layer range of 5..20 give 5..18. The view's getMaxZoom is its
        // lowest level and getMinZoom its highest (MapView).
        MapServiceTileSource tileSource = new MapServiceTileSource(context,
                mapLayer,
                Math.max(mapView.getMaxZoom(), mapLayer.getMinZoom()),
                Math.min(mapView.getMinZoom(), mapLayer.getMaxZoom()));

        LayeredTileCache tileCache = new LayeredTileCache(context, tileSource, mapView);
        // Filesystem and zip sources are activated only for layers reporting not visible. The
        // download source is activated in every case.
        if (!mapLayer.isVisible()) {
            tileCache.activateSource(BaseTileCache.CacheSource.FILESYSTEM);
            tileCache.activateSource(BaseTileCache.CacheSource.ZIPFILE);
        }
        tileCache.activateSource(BaseTileCache.CacheSource.DOWNLOAD);
        TileOverlay tileOverlay = new TileOverlay(tileCache, mapHelper);
        tileOverlay.onAttach(null);

        return tileOverlay;
    }

    @Override
    public void addLayer(MapLayer mapLayer) {
        // Without a view, the layer is queued once and duplicates are ignored. With a view, it is
        // built and added at once unless it is already present. A second call while the layer is
        // still queued does nothing.
        if (mapView == null && !delayedTileOverlayMap.contains(mapLayer)) {
            delayedTileOverlayMap.add(mapLayer);
        } else if (mapView != null && !addedTileOverlayMap.containsKey(mapLayer)) {
            TileOverlay layerOverlay = createTilesOverlay(mapLayer);
            mapView.overlayManager.add(layerOverlay);
            addedTileOverlayMap.put(mapLayer, layerOverlay);
            // Marks the layer enabled. removeLayer sets it back to false when the overlay is taken
            // off.
            mapLayer.setEnabled(true);
            invalidate();
        }
    }

    /**
     * Adds new set of location points to the map.
     * Its a convenience for having to add overlay and all its components separately
     */
    @Override
    public void addMapData(MapOverlay mapOverlay) {
        // The LinkedList constructor copies the visible items. removeMapData later walks this
        // copy, so it removes what was added even if the overlay's visible items change
        // afterwards.
        List<MapMarker> mapItems = new LinkedList<>(mapOverlay.getVisibleItems());

        for (MapMarker data : mapItems) {
            // Markers for the same location merge into one cluster marker through
            // addMarker(MapMarker), which raises its count. Each returned host gets its info
            // shown.
            addMarker(data).setInfoVisible(true);
        }
        addedMapDataLocations.put(mapOverlay, mapItems);

        List<PolylineOverlay> lineItems = new LinkedList<>(mapOverlay.items);

        for (PolylineOverlay overlay : lineItems) {
            addPolyline(overlay);
        }
        // Lines are recorded only when there are some, so getNumMapLines counts only overlays that
        // contributed at least one line.
        if (lineItems.size() > 0) {
            addedMapDataLines.put(mapOverlay, lineItems);
        }
    }

    @Override
    public MarkerInfoHost addMarker(LiveMapItem mapData) {
        // The key is the segment name followed by its id. An existing marker is returned whether
        // it is on the map or still queued, so repeated calls for the same segment create no
        // duplicate.
        Segment segment = mapData.overlay;
        String key = segment.getName() + segment.getId();
        if (addedMarkerMapJourneys.containsKey(key)) {
            return addedMarkerMapJourneys.get(key);
        }

        if (delayedMarkerMapJourneys.containsKey(key)) {
            return delayedMarkerMapJourneys.get(key);
        }

        // The normal icon is scaled to the product icon dimension. An explicit bitmap wins over a
        // resource id, and the icon stays null when neither is set.
        int size = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
        Bitmap icon = null;

        if (mapData.bitmap != null) {
            icon = ImageUtils.scaleBitmap(context, mapData.bitmap, size);
        } else if (mapData.iconResId != 0) {
            icon = ImageUtils.loadScaledBitmap(context, mapData.iconResId, size);
        }

        // The selected icon prefers the supplied bitmap and otherwise loads the resource drawable.
        // Unlike the normal icon, it is not scaled.
        Bitmap selected = mapData.selectedBitmap;

        if (selected == null && mapData.selectedIconResId != 0) {
            selected = ImageUtils.toBitmap(ContextCompat.getDrawable(context, mapData.selectedIconResId));
        }


        BaseMarker marker = new ExpandableMarker(context, mapData, icon, selected, this);


        // Journey markers are always centred on their point. The anchor is mirrored onto the
        // overlay only if the marker has already created one.
        marker.anchorX = 0.5F;
        marker.anchorY = 0.5F;
        if (marker.overlay != null) {
            marker.overlay.setAnchor(0.5F, 0.5F);
        }
        marker.mapComponent.invalidate();

        // Without a view, the marker waits in the delayed map until setUpMap adds it.
        if (mapView == null) {
            delayedMarkerMapJourneys.put(key, marker);
            return marker;
        }

        // Add the marker
        marker.addToMap(context, mapView);

        addedMarkerMapJourneys.put(key, marker);
        invalidate();
        return marker;
    }

    /**
     * Returns the layer already known for this data, whether added or queued. Otherwise it builds
     * one: dashed lines use the highlight width, solid lines the route width, and every line gets
     * the background width as its border.
     */
    public LineStyles addPolyline(PolylineOverlay data) {
        if (addedPolylineMap.containsKey(data)) {
            return addedPolylineMap.get(data);
        }
        if (delayedPolylineMap.containsKey(data)) {
            return delayedPolylineMap.get(data);
        }

        // The z-index comes from the line colour. removePolyline gives it back from lineOffset, so
        // lineOffset must keep this value.
        float lineOffset = zIndexTranslator.allocateZIndex(data.color);

        float lineWidth;
        if (data.dashed) {
            lineWidth = context.getResources().getDimension(R.dimen.haf_map_route_highlight_width);
        } else {
            lineWidth = context.getResources().getDimension(R.dimen.haf_map_route_width);
        }

        float glowWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);

        PolylineLayer lineLayer = new PolylineLayer(data, this);

        lineLayer.width = lineWidth;
        // The fields are copied onto the inner polyline only when the layer has already created
        // it. Otherwise the values stay on the layer itself.
        if (lineLayer.polyline != null) {
            lineLayer.polyline.width = lineWidth;
            mapView.postInvalidate();
        }
        lineLayer.borderWidth = glowWidth;
        if (lineLayer.polyline != null) {
            lineLayer.polyline.borderWidth = glowWidth;
            mapView.postInvalidate();
        }
        lineLayer.lineOffset = lineOffset;
        if (lineLayer.polyline != null) {
            lineLayer.polyline.zIndex = lineOffset;
        }
        if (lineLayer.polyline != null) {
            lineLayer.polyline.enabled = true;
        }
        lineLayer.widthEnabled = true;
        lineLayer.lineStyle = data.lineStyle;
        if (lineLayer.polyline != null) {
            lineLayer.polyline.setDashStyle(lineLayer.lineStyle);
        }

        // Without a view, the layer waits in delayedPolylineMap for setUpMap. Otherwise it goes on
        // the map and into addedPolylineMap.
        if (mapView == null) {
            delayedPolylineMap.put(data, lineLayer);
        } else {
            lineLayer.addToMap(context, mapView);
            addedPolylineMap.put(data, lineLayer);
            invalidate();
        }
        return lineLayer;
    }

    @Override
    public void clear() {
        clear(false);
    }

    @Override
    public GeoPoint fromPixels(float x, float y) {
        // Converts screen pixels at the projection's current zoom. This needs a created view.
        MercatorProjection projection = (MercatorProjection) mapView.projection;
        return projection.screenToGeoAtZoom(x, y, projection.getCurrentZoom());
    }

    @Override
    public List<Location> getAddedLocations() {
        // Reads each recorded overlay's visible items afresh rather than the copy stored at add
        // time. The result therefore reflects the overlays' present visibility.
        List<Location> locations = new ArrayList<>();
        Set<MapOverlay> set = addedMapDataLocations.keySet();
        for (MapOverlay mapOverlay : set) {
            for (MapMarker item : mapOverlay.getVisibleItems()) {
                locations.add(item.location);
            }
        }

        return locations;
    }

    /**
     * Provides a {@link Bundle} filled with parameters defining the
     * current position and state of the Map instance.
     *
     * @return {@link Bundle} containing all relevent Map parameters
     */
    public Bundle getCameraParameters(boolean useTarget) {
        // Returns an empty Bundle, never null, when there is no view, centre, transform or mode.
        // onPause treats an empty Bundle as nothing to save and keeps the older snapshot.
        Bundle cameraParams = new Bundle();

        if(mapView == null) return cameraParams;

        GeoPoint cameraPoint = mapView.getCenter();
        if (cameraPoint == null || mapHelper == null || mapMode == null) {
            return cameraParams;
        }
        double lat = cameraPoint.getLatitude();
        double lng = cameraPoint.getLongitude();
        // A pending cameraEvent replaces the view's centre, and below also its zoom. A camera
        // requested before initialization is therefore what gets saved.
        if(cameraEvent != null) {
            lat = cameraEvent.position.getLatitude();
            lng = (cameraEvent != null ? cameraEvent.position: cameraPoint).getLongitude();
        }

        cameraParams.putDouble(LATITUDE, lat);
        cameraParams.putDouble(LONGITUDE, lng);
        cameraParams.putFloat(ZOOM, cameraEvent != null ? cameraEvent.getZoom(): mapView.getTargetZoom());
        // The bearing is saved as the transform's rotation, and tilt is always saved as 0.
        cameraParams.putFloat(BEARING, mapHelper.rotation);
        cameraParams.putFloat(TILT, 0);
        // The map type is stored as its code. setCameraParameters turns it back into a MapType
        // through MapType.BY_CODE.
        cameraParams.putInt(TYPE, mapMode.code);
        cameraParams.putInt(PADDING_LEFT, paddingLeft);
        cameraParams.putInt(PADDING_TOP, paddingTop);
        cameraParams.putInt(PADDING_RIGTH, paddingRight);
        cameraParams.putInt(PADDING_BOTTOM, paddingBottom);

        return cameraParams;
    }


    /**
     * Provides the current geographic coordinate, latitude and longitude, that is the center of the map view.
     * If the map view is not inflated, null is returned.
     *
     * @return Current center coordinate represented as {@link GeoPoint}
     */
    @Override
    public GeoPoint getCenter() {
        if(mapView == null){
            return null;
        }
        GeoPoint point = mapView.getCenter();

        return point;
    }

    /**
     * Does nothing here.
     */
    @Override
    public void bringToFront() {

    }

    @Override
    public Fragment getMapFragment() {
        return this;
    }

    /**
     * Provides the current {@link MapType} used by this component
     * @return Current {@link MapType}
     */
    public MapType getMapMode() {
        return mapMode;
    }

    /**
     * Provides the number of map data sets that added polylines onto the map.
     * @return current number of map data sets with polylines
     */
    @Override
    public int getNumMapLines() {
        return addedMapDataLines.size();
    }

    /**
     * Getters for padding
     */
    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    /**
     * Always reports 0.
     */
    @Override
    public int getStatusCode() {
        return 0;
    }

    /**
     * Lists only NORMAL and EMPTY. setMapMode distinguishes just EMPTY from everything else.
     */
    public List<MapType> getSupportedMapModes() {
        List<MapType> modes = new ArrayList<>();
        modes.add(MapType.NORMAL);
        modes.add(MapType.EMPTY);
        return modes;
    }

    /**
     * Get the current zoom level. Returns 0 if no Map instance has been loaded yet.
     *
     * @return Current zoom level
     */
    @Override
    public float getZoomLevel() {
        if (mapView != null) {
            return mapView.getTargetZoom();
        }
        return 0;
    }

    @Override
    public boolean hasMapData(MapOverlay mapOverlay) {
        // True once addMapData has run for the overlay and removeMapData has not. The locations
        // entry is always written, while the lines entry is written only when the overlay had
        // lines.
        return addedMapDataLines.containsKey(mapOverlay)
                || addedMapDataLocations.containsKey(mapOverlay);
    }

    /**
     * Coalesces redraw requests: it posts an invalidate only while the view's drawing flag is
     * clear and then sets that flag. Repeated calls before the flag is cleared produce one
     * request. Without a view that is attached to a window, it does nothing.
     */
    public void invalidate() {

        if (mapView == null || !mapView.isAttachedToWindow()) {
            return;
        }

        if (!mapView.drawing) {
            mapView.drawing = true;
            mapView.postInvalidate();
        }
    }

    @Override
    public boolean isInfoWindowEnabled() {
        return isInfoWindowEnabled;
    }

    /**
     * Checks whether the Map has been fully initialized.
     *
     * @return True if the Map is loaded, otherwise false
     */
    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * Checks if rotation gesture is enabled.
     */
    @Override
    public boolean isRotationEnabled() {
        return isRotationGestureEnabled;
    }

    /**
     * Checks if tilt gesture is enabled.
     */
    @Override
    public boolean isTiltEnabled() {
        return isTiltGestureEnabled;
    }

    /**
     * Creates the map view on the first call and attaches all listeners to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // The MapView is created only once and returned again by later calls. onDestroyView
        // detaches it from its old parent, so it can be placed in a new container.
        super.onCreateView(inflater, container, savedInstanceState);

        if (mapView == null) {
            mapView = new MapView(context);
            // The layout listener is kept in mapReadyCallback so that onDestroyView can unregister
            // it if it has not fired yet.
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(mapReadyCallback = new MapReadyListener());
            mapHelper = mapView.mapTransform;

            CameraChangeListener cameraChangeListener = new CameraChangeListener();
            mapView.setOnCameraChangeListener(cameraChangeListener);

            MapClickListener clickListener = new MapClickListener();
            mapView.setOnMapClickListener(clickListener);
            // One listener serves both taps and long presses. Both report a PointItem to the
            // callback.
            mapView.setOnMapLongClickListener(clickListener);

            MarkerClickListener markerClickListener = new MarkerClickListener();
            mapView.setOnMarkerClickListener(markerClickListener);
            mapView.setOnInfoWindowClickListener(markerClickListener);
        }
        return mapView;
    }

    @Override
    public void onDestroy() {
        // release all overlays before destroying the components
        clear(true);
        // clear(true) runs first, while mapView still exists, so overlays are taken off the view.
        // With destroying set, markers and lines stay in the delayed maps and layers stay in
        // cachedLayer for a later view.
        mapLoaded = false;
        if (mapView != null) {
            mapView.setOnCameraChangeListener(null);
        }
        super.onDestroy();
        mapView = null;
        isMapInitialized = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This assumes onCreateView has created the view. Removing the view from its parent lets
        // the same instance be returned to a new container.
        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(mapReadyCallback);
        if (mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a non-empty snapshot replaces cameraPosition, so pausing before the map has a
        // centre keeps the previous one.
        Bundle params = getCameraParameters(false);
        if (params != null && !params.isEmpty()) {
            cameraPosition = params;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-adds the layers that clear(true) parked in cachedLayer. With no view they go back to
        // the delayed queue; with a view they are built at once.
        if (cachedLayer.size() > 0) {
            for (MapLayer layer : cachedLayer) {
                addLayer(layer);
            }
            cachedLayer.clear();
        }

        // The saved camera is restored only when no explicit camera request is waiting in
        // cameraEvent.
        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (myLocationOverlay != null && isMyLocationEnabled) {
            myLocationOverlay.startTracking();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (myLocationOverlay != null && isMyLocationEnabled) {
            myLocationOverlay.stopTracking();
        }
    }

    @Override
    public void removeLayer(MapLayer mapLayer) {
        // Takes the layer out of both the queue and the added map. The overlay is removed from the
        // view first, so it is no longer drawn when its release runs on a separate thread.
        if (delayedTileOverlayMap.contains(mapLayer)) {
            delayedTileOverlayMap.remove(mapLayer);
        }

        if (addedTileOverlayMap.containsKey(mapLayer)) {
            final TileOverlay tileOverlay = addedTileOverlayMap.get(mapLayer);

            if (mapView != null) {
                mapView.overlayManager.remove(tileOverlay);
            }
            addedTileOverlayMap.remove(mapLayer);
            mapLayer.setEnabled(false);
            invalidate();

            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (tileOverlay != null) {
                        tileOverlay.release();
                    }
                }
            });
            t.start();
        }
    }

    /**
     * Removes all markers and polylines of the given map data from the map.
     */
    @Override
    public void removeMapData(MapOverlay mapOverlay) {

        // Each marker is removed with hardRemove and its own data. That clears draggable and takes
        // the data out of the cluster, so the marker is removed once its count reaches 0 and it is
        // not enlarged.
        if (addedMapDataLocations.containsKey(mapOverlay)) {
            for (MapMarker v : addedMapDataLocations.get(mapOverlay)) {
                removeMarker(v.location, true, v);
            }
            addedMapDataLocations.remove(mapOverlay);
        }

        if (addedMapDataLines.containsKey(mapOverlay)) {
            for (PolylineOverlay overlay : addedMapDataLines.get(mapOverlay)) {
                removePolyline(overlay);
            }
            addedMapDataLines.remove(mapOverlay);
        }
    }

    @Override
    public void removeMarker(Location location) {
        removeMarker(location, false, null);
    }

    @Override
    public void removeMarker(Segment segment) {
        // Uses the same name-plus-id key as addMarker(LiveMapItem) and checks both the queued and
        // the added map.
        String key = segment.getName() + segment.getId();
        if (delayedMarkerMapJourneys.containsKey(key)) {
            if (delayedMarkerMapJourneys.get(key).overlay != null) {
                mapView.overlayManager.remove(delayedMarkerMapJourneys.get(key).overlay);
            }
            delayedMarkerMapJourneys.remove(key);
        }

        if (addedMarkerMapJourneys.containsKey(key)) {
            if (addedMarkerMapJourneys.get(key).overlay != null) {
                mapView.overlayManager.remove(addedMarkerMapJourneys.get(key).overlay);
            }
            addedMarkerMapJourneys.remove(key);
            invalidate();
        }
    }

    public void removePolyline(PolylineOverlay e) {
        // The z-index is released from whichever map held the layer, so the colour's slot is freed
        // in both cases.
        if (delayedPolylineMap.containsKey(e)) {
            if (delayedPolylineMap.get(e).polyline != null) {
                mapView.overlayManager.remove(delayedPolylineMap.get(e).polyline);

            }
            zIndexTranslator.releaseZIndex(delayedPolylineMap.get(e).lineOffset);
            delayedPolylineMap.remove(e);
        }

        if (addedPolylineMap.containsKey(e)) {
            if (addedPolylineMap.get(e).polyline != null) {
                mapView.overlayManager.remove(addedPolylineMap.get(e).polyline);
            }
            zIndexTranslator.releaseZIndex(addedPolylineMap.get(e).lineOffset);
            addedPolylineMap.remove(e);
            invalidate();
        }
    }

    @Override
    public void resetViewport() {
        // Resets rotation to 0 while keeping the current centre and target zoom. The move goes
        // through moveCamera, so it is deferred when the map is not initialized yet.
        mapHelper.rotation = 0;
        mapHelper.needsRecompute = true;
        GeoPoint cp = mapView.getCenter();

        MapOptions options = new MapOptions();
        options.setZoomLevel(mapView.getTargetZoom());
        options.setBearing(0F);
        options.setTilt(0f);
        options.setRotationEnabled(true);
        options.boundingPoints = getBounds();

        RouteItem camDest = new RouteItem(cp, options);
        moveCamera(camDest);
    }

    @Override
    public void setBearingUpdateMode(BearingMode mode) {
        // Both modes act only while location tracking runs. REGULAR drops the compass request and
        // zeroes the heading, and ACTIVE_COMPASS registers the listener with the compass. This
        // relies on setUpMap having created myLocationOverlay.
        switch (mode) {
            case REGULAR:
                if (myLocationOverlay.tracking) {
                    myLocationOverlay.compass.removeRequest(myLocationOverlay.listener);
                    myLocationOverlay.heading = 0;
                }
                break;
            case ACTIVE_COMPASS:
                if (myLocationOverlay.tracking) {
                    myLocationOverlay.compass.addRequest(myLocationOverlay.listener, null, -1L);
                }
                break;
        }
    }

    /**
     * Each camera value falls back to the current view state, and each padding value falls back to
     * 0. Padding is applied first, then the camera move, then the map type. The method returns
     * false only when there are no params or no view.
     */
    public boolean setCameraParameters(Bundle params, Runnable callback) {
        if (params == null || mapView == null) {
            return false;
        }
        GeoPoint cameraPoint = mapView.getCenter();
        double lat = cameraPoint != null ? cameraPoint.getLatitude() : 0;
        lat = params.getDouble(LATITUDE, lat);
        double lon = cameraPoint != null ? cameraPoint.getLongitude() : 0;
        lon = params.getDouble(LONGITUDE, lon);
        float zoom = mapView.getTargetZoom();
        zoom = params.getFloat(ZOOM, zoom);
        float bearing = mapHelper.rotation;
        bearing = params.getFloat(BEARING, bearing);
        int type = params.getInt(TYPE, mapMode.code);
        int left = 0;
        left = params.getInt(PADDING_LEFT, left);
        int top = 0;
        top = params.getInt(PADDING_TOP, top);
        int right = 0;
        right = params.getInt(PADDING_RIGTH, right);
        int bottom = 0;
        bottom = params.getInt(PADDING_BOTTOM, bottom);
        setPadding(left, top, right, bottom);

        GeoPoint p = new GeoPoint(lat, lon);

        MapOptions options = new MapOptions();
        options.setZoomLevel(zoom);
        options.setBearing(bearing);
        options.setTilt(0f);
        options.setRotationEnabled(false);
        options.boundingPoints = getBounds();

        RouteItem camDest = new RouteItem(p, options);
        moveCamera(camDest, callback);

        // The type is looked up after the camera move has been issued. An unknown code throws
        // IllegalArgumentException and leaves the map mode unchanged.
        MapType mType = MapType.BY_CODE.get(type);
        if (mType == null) {
            throw new IllegalArgumentException(type + "");
        }
        setMapMode(mType);
        return true;
    }

    @Override
    public void setIndoorEnabled(boolean isIndoorEnabled) {

    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) {
        isInfoWindowEnabled = enabled;
    }

    /**
     * Sets a callback function for map to be called after a map has been displayed.
     *
     * @param callback A {@link MapEventListener} callback
     */
    @Override
    public void setMapCallback(MapEventListener callback) {
        this.callback = callback;
    }

    /**
     * Sets a new {@link MapType} for the component.
     *
     * @param type New {@link MapType} for the map
     */
    @Override
    public void setMapMode(MapType type) {
        // EMPTY turns the overlay manager's owner off, and every other type turns it on. The mode
        // is stored even without a view, and setUpMap applies it later.
        if (mapView != null) {
            if (type == MapType.EMPTY) {
                mapView.overlayManager.owner.enabled = false;
            } else {
                mapView.overlayManager.owner.enabled = true;
            }
            mapView.postInvalidate();
        }
        mapMode = type;
    }

    /**
     * Enable/disable "My Location" Overlay from the map.
     */
    @Override
    public void setMyLocationEnabled(boolean isMyLocationEnabled) {
        this.isMyLocationEnabled = isMyLocationEnabled;
    }

    /**
     * Sets the padding for the map, applied as margins of the map view.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The values are stored before the view check, so they survive in camera parameters. The
        // margins are set on the view's FrameLayout.LayoutParams, and the callback's onMapClosed
        // is then invoked.
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        if (mapView == null) {
            return;
        }

        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mapView.getLayoutParams();
        p.setMargins(left, top, right, bottom);
        mapView.setLayoutParams(p);

        if (callback != null) {
            callback.onMapClosed();
        }
    }

    /**
     * Enables/disables rotation gesture.
     */

    public void setRotationEnabled(boolean enabled) {
        // Applied to the view when one exists. setUpMap later overwrites it from the
        // configuration.
        isRotationGestureEnabled = enabled;
        if (mapView != null)
            mapView.setRotationEnabled(enabled);
    }


    /**
     * Enables/disables tilt gesture.
     */
    public void setTiltEnabled(boolean enabled) {
        isTiltGestureEnabled = false;
    }

    @Override
    public Point toPixels(GeoPoint geoPoint, Point reuse) {
        MercatorProjection projection = (MercatorProjection) mapView.projection;
        return projection.geoToScreen(geoPoint, reuse);
    }


    @Override
    public void updateLayer(MapLayer mapLayer) {
        // Rebuilds tiles in place by releasing the overlay and attaching it again, using the same
        // onAttach(null) call as createTilesOverlay. Layers that were never added are ignored.
        if (addedTileOverlayMap.containsKey(mapLayer)) {
            TileOverlay layer = addedTileOverlayMap.get(mapLayer);
            if (layer != null) {
                layer.release();
                layer.onAttach(null);
            }
            invalidate();
        }
    }

    /**
     * Zoom the map to the given locations or to the current position
     *
     * @param options Zoom options with the target points
     */
    @Override
    public void zoom(MapOptions options) {
        // Takes one of three paths. With tilt enabled, it zooms to the user's location; with one
        // bounding point, it centres on that point; with several points, it fits their box. With
        // no points and tilt off, it only cancels a pending location task.
        if (options.isTiltEnabled()) {
            if (lastLocationTask != null) {
                lastLocationTask.cancel();
            }

            // The listener clears tiltEnabled and then re-enters zoom. A fix inside the configured
            // box zooms to that single point. A fix outside it fits the configured box instead. A
            // null fix retries with the original bounding points.
            LocationService.LocationFixListener listener = data -> {
                options.tiltEnabled = false;
                if (data != null) {
                    if (HciHelper.isInsideBox(data.getGeoPoint(), configuration.getBoundingBox())) {
                        options.boundingPoints = new GeoPoint[]{data.getGeoPoint()};
                        zoom(options);
                    } else {
                        int minLat = configuration.getBoundingBox().getMinLatitude();
                        int minLon = configuration.getBoundingBox().getMinLongitude();
                        int maxLat = configuration.getBoundingBox().getMaxLatitude();
                        int maxLon = configuration.getBoundingBox().getMaxLongitude();
                        // The centre is the integer midpoint of the configured box. For example,
                        // latitudes 47000000 and 55000000 give 51000000, and the spans passed
                        // below are max minus min.
                        int midLat = ((minLat + maxLat) / 2);
                        int midLon = ((minLon + maxLon) / 2);
                        Integer fPadding = options.padding;
                        if (fPadding == null) {
                            fPadding = context.getResources().getDimensionPixelOffset(R.dimen.haf_map_padding);
                        }
                        GeoPoint center = new GeoPoint(midLat, midLon);


                        MapOptions op = new MapOptions();
                        op.setBearing(0F);
                        op.setTilt(0F);
                        op.setRotationEnabled(options.isRotationEnabled());
                        op.boundingPoints = getBounds();
                        op.padding = fPadding;
                        RouteZoomItem routeZoomItem = new RouteZoomItem(center, op, maxLat - minLat,
                                (maxLon - minLon), fPadding);
                        moveCamera(routeZoomItem);
                    }
                } else {
                    zoom(options);
                }
            };
            // The task is stored so that the next zoom call can cancel it.
            LocationService.LocationTask task = UiHelpers.getLocationService(context).createTask(listener);
            task.run();
            lastLocationTask = task;
        } else if (options.boundingPoints != null && options.boundingPoints.length == 1) {
            GeoPoint point = options.boundingPoints[0];

            RouteItem camDest = new RouteItem(point, options);
            moveCamera(camDest);
        } else if (options.boundingPoints != null && options.boundingPoints.length > 1) {

            // Starts from the opposite extremes so that the first non-null point sets both bounds.
            // Null points are skipped.
            int minLat = Integer.MAX_VALUE;
            int maxLat = Integer.MIN_VALUE;
            int minLon = Integer.MAX_VALUE;
            int maxLon = Integer.MIN_VALUE;

            for (GeoPoint item : options.boundingPoints) {
                // Find out the maximum and minimum latitudes & longitudes
                if (item != null) {
                    // Latitude
                    minLat = Math.min(minLat, item.getLatitudeE6());
                    maxLat = Math.max(maxLat, item.getLatitudeE6());

                    // Longitude
                    minLon = Math.min(minLon, item.getLongitudeE6());
                    maxLon = Math.max(maxLon, item.getLongitudeE6());
                }
            }

            // The centre is the E6 midpoint of the box. For example, points (50.0, 8.0) and (52.0,
            // 10.0) give spans of 2000000 each and a centre of (51000000, 9000000).
            int midLat = (minLat + maxLat) / 2;
            int midLon = (minLon + maxLon) / 2;
            // The padding comes from the options, or from the default map padding dimension when
            // it is null.
            Integer fPadding = options.padding;
            if (fPadding == null) {
                fPadding = context.getResources().getDimensionPixelOffset(R.dimen.haf_map_padding);
            }
            GeoPoint center = new GeoPoint(midLat, midLon);

            MapOptions op = new MapOptions();
            op.setBearing(0F);
            op.setTilt(0F);
            op.setRotationEnabled(options.isRotationEnabled());
            op.boundingPoints = getBounds();
            op.padding = fPadding;

            RouteZoomItem routeZoomItem = new RouteZoomItem(center, op, maxLat - minLat,
                    (maxLon - minLon), fPadding);
            moveCamera(routeZoomItem);
        }
        // When tilt is off, any outstanding location lookup is cancelled, so an older fix cannot
        // move the camera later.
        if (!options.isTiltEnabled() && lastLocationTask != null) {
            lastLocationTask.cancel();
        }
    }

    @Override
    public MarkerInfoHost addMarker(MapMarker newMarkerData) {
        // Markers with equal location IDs share one ClusterMarker. Each further add raises
        // clusterCount by one and adds the data as a member, and the same host is returned each
        // time.
        String key = buildLocationID(newMarkerData.location);
        if (addedMarkerMapLocations.containsKey(key)) {
            BaseMarker existing = addedMarkerMapLocations.get(key);
            existing.clusterCount++;
            addMoreLocationParams(newMarkerData, existing);
            return existing;
        }

        if (delayedMarkerMapLocations.containsKey(key)) {
            BaseMarker existing = delayedMarkerMapLocations.get(key);
            existing.clusterCount++;
            addMoreLocationParams(newMarkerData, existing);
            return existing;
        }

        Bitmap icon = null;
        // An explicit icon bitmap wins. Otherwise a non-zero state is loaded as a drawable
        // resource, and with neither the icon stays null.
        if (newMarkerData.icon != null) {
            icon = newMarkerData.icon;
        } else if (newMarkerData.state != 0) {
            icon = ImageUtils.toBitmap(ContextCompat.getDrawable(context, newMarkerData.state));
        }

        BaseMarker newMarker = new ClusterMarker(context, newMarkerData, icon, this);

        // Anchor ratios are read from the marker's MarkerAnchor. They are copied to the overlay
        // only if the overlay already exists.
        MarkerAnchor anchor = newMarkerData.anchor;
        float anchorX = anchor.readAnchorRatio(context, anchor.anchorX);
        float anchorY = anchor.readAnchorRatio(context, anchor.anchorY);
        newMarker.anchorX = anchorX;
        newMarker.anchorY = anchorY;
        if (newMarker.overlay != null) {
            newMarker.overlay.setAnchor(anchorX, anchorY);
        }
        newMarker.mapComponent.invalidate();

        if (mapView == null) {
            delayedMarkerMapLocations.put(key, newMarker);
            return newMarker;
        }

        newMarker.addToMap(context, mapView);
        addedMarkerMapLocations.put(key, newMarker);
        invalidate();
        return newMarker;
    }

    /**
     * Stops location tracking and takes its overlay off the view. Every added marker and line is
     * released and moved back into its delayed map. When not destroying, the delayed entries are
     * then removed entirely through removeMarker and removePolyline. When destroying, they are
     * kept for a later setUpMap. Tile layers are collected into cachedLayer and removed, and they
     * stay cached only when destroying.
     */
    private void clear(boolean destroying) {
        if (myLocationOverlay != null) {
            myLocationOverlay.stopTracking();
            if (mapView != null) {
                mapView.overlayManager.remove(myLocationOverlay);
            }
        }
        for (BaseMarker value : delayedMarkerMapLocations.values()) { // clean out markers from delayed added markers
            value.release();
        }
        for (Map.Entry<String, BaseMarker> value : addedMarkerMapLocations.entrySet()) {
            if (mapView != null) {
                mapView.overlayManager.remove(value.getValue().overlay);
            }
            value.getValue().release();
            delayedMarkerMapLocations.put(value.getKey(), value.getValue());
        }

        addedMarkerMapLocations.clear();

        if (!destroying) {
            // The loop works on a copy because removeMarker deletes from
            // delayedMarkerMapLocations. Deleting from the map being iterated would throw
            // ConcurrentModificationException.
            HashMap<String, BaseMarker> copyDelayed = new HashMap<>(delayedMarkerMapLocations);
            Set<Map.Entry<String, BaseMarker>> set = copyDelayed.entrySet();
            for (Map.Entry<String, BaseMarker> value : set) {
                // The plain removeMarker(Location) passes no marker data, so it lowers the count
                // and drops the delayed entry without removing individual cluster members.
                removeMarker(value.getValue().getStyle().location);
            }
            copyDelayed.clear();
        }

        for (BaseMarker value : delayedMarkerMapJourneys.values()) {
            value.release();
        }
        for (Map.Entry<String, BaseMarker> value : addedMarkerMapJourneys.entrySet()) {
            if (mapView != null) {
                mapView.overlayManager.remove(value.getValue().overlay);
            }
            value.getValue().release();
            delayedMarkerMapJourneys.put(value.getKey(), value.getValue());
        }
        addedMarkerMapJourneys.clear();

        if (!destroying) {
            HashMap<String, BaseMarker> copyDelayed = new HashMap<>(delayedMarkerMapJourneys);
            Set<Map.Entry<String, BaseMarker>> set = copyDelayed.entrySet();
            for (Map.Entry<String, BaseMarker> value : set) {
                removeMarker(value.getValue().getMarkerData().overlay);
            }
            copyDelayed.clear();
        }

        for (PolylineLayer layer : delayedPolylineMap.values()) {
            layer.release();
        }
        for (Map.Entry<PolylineOverlay, PolylineLayer> value : addedPolylineMap.entrySet()) {
            if (mapView != null) {
                mapView.overlayManager.remove(value.getValue().polyline);
            }
            value.getValue().release();
            delayedPolylineMap.put(value.getKey(), value.getValue());
        }
        addedPolylineMap.clear();

        if (!destroying) {
            // Iterates a copy for the same reason as the markers. removePolyline also releases
            // each line's z-index slot.
            HashMap<PolylineOverlay, PolylineLayer> copy = new HashMap<>(delayedPolylineMap);
            Set<Map.Entry<PolylineOverlay, PolylineLayer>> set = copy.entrySet();
            for (Map.Entry<PolylineOverlay, PolylineLayer> value : set) {
                removePolyline(value.getKey());
            }
            copy.clear();
        }

        // The layers are collected before removal because removeLayer changes both
        // delayedTileOverlayMap and addedTileOverlayMap.
        cachedLayer.clear();
        for (MapLayer layer : delayedTileOverlayMap) {
            cachedLayer.add(layer);
        }
        for (MapLayer layer : addedTileOverlayMap.keySet()) {
            cachedLayer.add(layer);
        }

        for (MapLayer layer : cachedLayer) {
            removeLayer(layer);
        }

        if (!destroying) {
            cachedLayer.clear();
        }

    }

    private void moveCamera(final RouteItem event) {
        moveCamera(event, null);
    }

    /**
     * Before initialization, the request is stored in cameraEvent, and a later request overwrites
     * an earlier one. After initialization, the move is posted to the view's message queue.
     */
    private void moveCamera(final RouteItem event, final Runnable callback) {
        if (mapView == null || !isMapInitialized) {
            cameraEvent = event;
            return;
        }

        mapView.post(new Runnable() {
            @Override
            public void run() {
                // The event is attached before the null check, which guards against the view
                // having been destroyed between the post and the run.
                event.attachToMap(mapView);
                if (mapView == null) {
                    return;
                }

                if (event.data.zoomLevel != null) {
                    // The zoom is truncated to an int, so a requested 12.7 becomes 12. A move
                    // without a zoom leaves the current zoom unchanged.
                    mapView.gestureHandler.mapView.setZoom((int) event.getMaxZoom());
                }
                // Rotation is set to the negated bearing, or 0 when none is given. needsRecompute
                // marks the transform so that its state is rebuilt.
                mapHelper.rotation = event.data.bearing != null ? -event.data.bearing : 0;
                mapHelper.needsRecompute = true;
                if (event.canAnimate()) {
                    mapView.gestureHandler.animateTo(event.position, event.data.overlayConfig);
                } else {
                    mapView.gestureHandler.centerWhenReady(event.position);
                }
                // The callback runs right after the move is issued, not when an animation ends.
                // setUpMap relies on this to set mapLoaded.
                if (callback != null) {
                    callback.run();
                }

                cameraEvent = null;
            }
        });
    }

    /**
     * hardRemove clears draggable. The count drops by one, and the data is removed from the
     * cluster. A queued marker leaves the delayed map whatever its count. An added marker leaves
     * the map only when it is not enlarged, not draggable and its count is at most 0; for example,
     * a count of 2 drops to 1 and the marker stays.
     */
    private void removeMarker(Location location, boolean hardRemove, MapMarker markerData) {
        String id = buildLocationID(location);
        if (delayedMarkerMapLocations.containsKey(id)) {
            BaseMarker markerB = delayedMarkerMapLocations.get(id);
            if (hardRemove) {
                markerB.draggable = false;
            }

            markerB.clusterCount--;

            if (markerB.overlay != null) {
                // For queued markers, the overlay is taken straight out of the overlay manager's
                // item list.
                mapView.overlayManager.items.remove(markerB.overlay);
            }
            removeMoreLocationParams(markerData, markerB);
            delayedMarkerMapLocations.remove(id);
        }

        if (addedMarkerMapLocations.containsKey(id)) {

            BaseMarker markerB = addedMarkerMapLocations.get(id);
            if (hardRemove) {
                markerB.draggable = false;
            }

            markerB.clusterCount--;
            removeMoreLocationParams(markerData, markerB);

            if (!markerB.enlarged && !markerB.draggable && markerB.clusterCount <= 0) {
                if (addedMarkerMapLocations.get(id).overlay != null) {
                    mapView.overlayManager.remove(addedMarkerMapLocations.get(id).overlay);
                }
                addedMarkerMapLocations.remove(id);
            }
            invalidate();
        }
    }

    /**
     * Mirror of addMoreLocationParams: the cast fails for non-cluster markers and the exception is
     * caught, and null data is skipped.
     */
    private void removeMoreLocationParams(MapMarker data, BaseMarker marker) {
        if (data != null) {
            try {
                ((ClusterMarker) marker).removeMember(context, data);
            } catch (Exception e) {
                // nothing todo here
            }
        }
    }

    /**
     * Called from MapReadyListener after the first layout. isMapInitialized is set first so that
     * the moveCamera and setCameraParameters calls below post their moves instead of storing them
     * again in cameraEvent.
     */
    private void setUpMap() {

        if(mapView == null){
            return;
        }
        isMapInitialized = true;

        if (myLocationOverlay == null) {
            // The location overlay is created once and then reused. It is added to the view here,
            // and clear takes it off again.
            myLocationOverlay = new LocationOverlay(getContext(), mapView);
        }
        if (isMyLocationEnabled) {
            myLocationOverlay.startTracking();
        } else {
            myLocationOverlay.stopTracking();
        }
        mapView.overlayManager.add(myLocationOverlay);

        // The keys are collected first and removed after the loop, because removing entries during
        // entrySet iteration would throw.
        List<String> tmpMarkerKeys = new LinkedList<>();

        for (Map.Entry<String, BaseMarker> s : delayedMarkerMapLocations.entrySet()) {
            s.getValue().addToMap(context, mapView);
            addedMarkerMapLocations.put(s.getKey(), s.getValue());
            tmpMarkerKeys.add(s.getKey());
        }

        for (String key : tmpMarkerKeys) {
            delayedMarkerMapLocations.remove(key);
        }

        tmpMarkerKeys.clear();

        for (Map.Entry<String, BaseMarker> s : delayedMarkerMapJourneys.entrySet()) {
            s.getValue().addToMap(context, mapView);
            addedMarkerMapJourneys.put(s.getKey(), s.getValue());
            tmpMarkerKeys.add(s.getKey());
        }

        for (String key : tmpMarkerKeys) {
            delayedMarkerMapJourneys.remove(key);
        }

        List<PolylineOverlay> tmpPolyKeys = new LinkedList<>();
        for (Map.Entry<PolylineOverlay, PolylineLayer> s : delayedPolylineMap.entrySet()) {
            s.getValue().addToMap(context, mapView);
            addedPolylineMap.put(s.getKey(), s.getValue());
            tmpPolyKeys.add(s.getKey());
        }

        for (PolylineOverlay key : tmpPolyKeys) {
            delayedPolylineMap.remove(key);
        }

        List<MapLayer> tmpTileKeys = new LinkedList<>();
        // Layers that are already added are not rebuilt, but they are still dropped from the
        // queue.
        for (MapLayer key : delayedTileOverlayMap) {
            if (!addedTileOverlayMap.containsKey(key)) {
                TileOverlay layerOverlay = createTilesOverlay(key);
                mapView.overlayManager.add(layerOverlay);
                addedTileOverlayMap.put(key, layerOverlay);
                key.setEnabled(true);
            }
            tmpTileKeys.add(key);
        }

        for (MapLayer key : tmpTileKeys) {
            delayedTileOverlayMap.remove(key);
        }

        // mapLoaded becomes true only in the camera callback when a saved or pending camera
        // exists, so isMapLoaded stays false until that move has been issued.
        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, new Runnable() {
                @Override
                public void run() {
                    // we are done
                    mapLoaded = true;
                }
            });
        } else if (cameraEvent != null) {
            moveCamera(cameraEvent, new Runnable() {
                @Override
                public void run() {
                    // we are done
                    mapLoaded = true;
                }
            });
        } else {
            // we are done
            mapLoaded = true;
        }

        // Now that a view exists, the stored mode is applied to it, and the tilt and rotation
        // flags are reset from the configuration.
        setMapMode(mapMode);
        setTiltEnabled(configuration.isTiltEnabled());
        setRotationEnabled(configuration.isRotationEnabled());
    }

    /**
     * Responds to every camera change: it requests a redraw and reports the new centre, zoom,
     * negated rotation and current visible bounds to the callback as a RouteItem.
     */
    public class CameraChangeListener implements app.map.gesture.MapEventListener {

        @Override
        public void scheduleCameraUpdate(int latitudeE6, int longitudeE6, int zoom, float rotation) {
            invalidate();
            // the map's listeners (live map, layers) learn the camera's area, as GoogleMapComponent
            // reports its idle camera
            if (callback != null) {
                MapOptions settings = new MapOptions();
                settings.setZoomLevel(zoom);
                settings.setBearing(-rotation);
                settings.boundingPoints = getBounds();
                callback.onOverlayClick(new RouteItem(new GeoPoint(latitudeE6, longitudeE6), settings));
            }
        }
    }

    /**
     * Taps and long presses both produce a PointItem for the callback. Taps are ignored once the
     * view is gone.
     */
    public class MapClickListener implements MapTapListener, LongPressListener {

        @Override
        public void onLongPressAtPoint(Location location) {
            if (callback != null) {
                callback.onPointClick(new PointItem(location.getPoint()));
            }
        }

        @Override
        public void onLocationPicked(Location location) {
            if(mapView == null) return;

            if (callback != null) {
                callback.onPointClick(new PointItem(location.getPoint()));
            }
        }
    }

    /**
     * Resolves touched overlays against the added location and journey markers. onInfoWindowClick
     * returns false, leaving the click unhandled here.
     */
    public class MarkerClickListener implements MapTouchListener, OverlayContainer {

        public final HaconMapComponent component = HaconMapComponent.this;

        public boolean onInfoWindowClick(app.map.overlay4.MapOverlay overlay) {
            return false;
        }

        /**
         * The callback is called only when the overlay belongs to a known location or journey
         * marker.
         */
        @Override
        public void onMarkerClick(MotionEvent event, app.map.overlay4.MapOverlay overlay) {
            // Both lookups run for every click. If the overlay matched markers in both maps, both
            // callbacks would fire.
            Location location = findLocationToOverlay(overlay);
            Segment journey = findJourneyToOverlay(overlay);

            if (callback != null && location != null) {
                callback.onRegionClick(new LocationItem(location));
            }
            if (callback != null && journey != null) {
                callback.onTrackSelected(new LiveItem(journey));
            }
        }
    }

    /**
     * Fires once: it unregisters itself, runs setUpMap and then tells the callback that the map
     * state changed.
     */
    public class MapReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {

            if (mapView != null) {
                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            setUpMap();
            if (callback != null) {
                callback.onMapStateChanged();
            }
        }
    }

    /**
     * Linear search over the added location markers by overlay equality. It returns null when
     * there is no match, including for markers that are still queued.
     */
    public final Location findLocationToOverlay(app.map.overlay4.MapOverlay overlay) {
        Location e = null;
        Collection<BaseMarker> col = addedMarkerMapLocations.values();
        for (BaseMarker key : col) {
            if (key.overlay != null && key.overlay.equals(overlay) && key.getStyle() != null) {
                e = key.getStyle().location;
                break;
            }
        }
        return e;
    }

    /**
     * Same search over the added journey markers, returning the segment of the first match or
     * null.
     */
    public final Segment findJourneyToOverlay(app.map.overlay4.MapOverlay overlay) {
        Segment e = null;
        Collection<BaseMarker> col = addedMarkerMapJourneys.values();
        for (BaseMarker key : col) {
            if (key.overlay != null && key.overlay.equals(overlay) && key.getMarkerData() != null) {
                e = key.getMarkerData().overlay;
                break;
            }
        }
        return e;

    }

    /**
     * Projects the view's four corners to geographic points and returns two points: the minimum
     * latitude and longitude, then the maximum. It returns null without a view or when any step
     * throws.
     */
    public final GeoPoint[] getBounds() {
        if(mapView == null) return null;

        try {
            MercatorProjection projection = (MercatorProjection) mapView.projection;
            // Corners of the map view
            Point min = new Point(0,0);
            Point max = new Point(0, mapView.getHeight());
            Point maxX = new Point(mapView.getWidth(), 0);
            Point all = new Point(mapView.getWidth(), mapView.getHeight());

            // Pairs in the order top-left, bottom-left, bottom-right, top-right. For a 1080x1920
            // view these are (0,0), (0,1920), (1080,1920) and (1080,0).
            float[] cutted = new float[]{
                min.x,
                min.y,

                max.x,
                max.y,

                all.x,
                all.y,

                maxX.x,
                maxX.y
            };

            Matrix reverse = new Matrix(mapHelper.matrix);

            reverse.setScale(1f,1f, 0,       0);
            reverse.mapPoints(cutted);

            GeoPoint minimum = projection.screenToGeo(cutted[0], cutted[1]);
            GeoPoint maximum = projection.screenToGeo(cutted[6], cutted[7]);
            GeoPoint minLon = projection.screenToGeo(cutted[4], cutted[5]);
            GeoPoint maxLon = projection.screenToGeo(cutted[2], cutted[3]);

            // Each bound is the minimum or maximum over all four corners, so the box covers the
            // view even when it is rotated.
            double minLat = Math.min(minimum.getLatitude(),maximum.getLatitude());
            minLat = Math.min(minLat,minLon.getLatitude());
            minLat = Math.min(minLat, maxLon.getLatitude());

            double maxLat = Math.max(minimum.getLatitude(),maximum.getLatitude());
            maxLat = Math.max(maxLat,minLon.getLatitude());
            maxLat = Math.max(maxLat, maxLon.getLatitude());

            double minLong = Math.min(minimum.getLongitude(),maximum.getLongitude());
            minLong = Math.min(minLong,minLon.getLongitude());
            minLong = Math.min(minLong, maxLon.getLongitude());

            double maxLong = Math.max(minimum.getLongitude(),maximum.getLongitude());
            maxLong = Math.max(maxLong,minLon.getLongitude());
            maxLong = Math.max(maxLong, maxLon.getLongitude());

            return new GeoPoint[]{
                    new GeoPoint(minLat, minLong),
                    new GeoPoint(maxLat, maxLong)
                    };
        }catch (Exception e){
return  null;
        }
    }

    /**
     * True only when the location matches a marker added from a JourneyMapLayer or RouteMapLayer
     * whose anchor is not TRAFFIC, and the setting USE_MAP_FLYOUT_IN_DETAIL_MAP is false. The
     * setting defaults to false when it is absent.
     */
    public final boolean isLocationInJourneyOrConnection(Location location) {
        String locationKey = buildLocationID(location);
        for (Map.Entry<MapOverlay, List<MapMarker>> entry : addedMapDataLocations.entrySet()) {
            if (entry.getKey() instanceof JourneyMapLayer || entry.getKey() instanceof RouteMapLayer) {
                for (MapMarker marker : entry.getValue()) {
                    String testLocation = buildLocationID(marker.location);
                    if (locationKey.equals(testLocation) && marker.anchor != MarkerAnchor.TRAFFIC && !MainConfig.instance.settings.getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
