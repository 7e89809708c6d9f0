/*
 * Shows a Google Maps map inside a fragment and drives it through the MapController interface.
 * Every marker, polyline and tile layer request goes into a "delayed" map while no GoogleMap
 * exists and into an "added" map once one does. setUpMap, run from onMapReady, moves each delayed
 * entry onto the map. clear reverses that move, so objects can be rebuilt after the map is
 * destroyed. Camera requests are CameraStrategy objects; one that cannot run yet is parked in
 * cameraEvent and replayed after layout. The camera and padding are saved in a Bundle on pause and
 * restored on resume, and map gestures and clicks are forwarded to a MapEventListener.
 */
package de.talnolor.googlemap.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import app.push.Segment;
import app.format.UiHelpers;
import app.location.tracking.LocationService;
import app.location.tracking.HeadingTracker;
import app.location.geocode.LocationResolver;
import app.map.LiveMapItem;
import app.map.MapLayer;
import app.map.MapMarker;
import app.map.MapOverlayConfig;
import app.map.MapType;
import app.map.MarkerAnchor;
import app.map.PolylineOverlay;
import app.map.api.BearingMode;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.api.ZIndexAllocator;
import map.livemap.LineStyles;
import map.livemap.MarkerInfoHost;
import app.map.layer.JourneyMapLayer;
import app.map.layer.MapOverlay;
import app.map.layer.MapProvider;
import app.map.layer.RouteMapLayer;
import app.map.listener.MapEventListener;
import app.map.layers.model.LiveItem;
import app.map.layers.model.LocationItem;
import app.map.layers.model.PointItem;
import app.map.route.RouteItem;
import app.core.googlemap.listener.DelayedRunnableCallback;
import app.core.googlemap.camera.CameraStrategy;
import app.core.googlemap.camera.CameraUpdateCallback;
import app.core.googlemap.camera.DynamicCameraStrategy;
import app.core.googlemap.camera.FixedCameraStrategy;
import app.map.overlay3.BaseMarker;
import app.map.overlay3.ClusterMarker;
import app.map.overlay3.DirectionMarker;
import app.map.overlay3.PolylineBase;
import app.permission.LocationPermissionChecker;
import app.util.FragmentRegistry;
import app.util.ImageUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.google.android.gms.maps.model.VisibleRegion;

import de.talnolor.app.MainConfig;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.googlemap.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each add method keys its request (a location ID, segment name plus ID, the polyline overlay or
 * the layer) and returns the existing wrapper for a known key, so a repeated call never draws
 * twice. The delayed/added pair for each kind means callers may add content at any time in the
 * fragment lifecycle.
 */
public class GoogleMapComponent extends SupportMapFragment implements MapController {

    /**
     * Whether info windows are enabled
     */
    public boolean isInfoWindowEnabled = true;
    public boolean isTiltGestureEnabled = true;
    public boolean isRotationGestureEnabled = true;
    public MapType mapMode = MapType.NORMAL;
    public boolean isMyLocationEnabled = true;
    /**
     * Kept in fields so they can be re-applied to the map in setUpMap and copied into
     * cameraPosition by setPadding.
     */
    public int paddingBottom, paddingLeft, paddingRight, paddingTop;
    /**
     * Holds "campos.*" and "padding.*" keys written by getCameraParameters in onPause; onResume
     * and setUpMap replay it through setCameraParameters.
     */
    public Bundle cameraPosition;
    public MapEventListener callback;
    /**
     * Keyed by buildLocationID; one ClusterMarker may stand for several MapMarkers of the same
     * location, counted by its priority.
     */
    public Map<String, BaseMarker> addedMarkerMapLocations = new HashMap<>();
    public Map<String, BaseMarker> delayedMarkerMapLocations = new HashMap<>();
    /**
     * Keyed by segment name followed by segment ID, the same key that removeMarker(Segment)
     * rebuilds.
     */
    public Map<String, DirectionMarker> addedMarkerMapJourneys = new HashMap<>();
    public Map<String, DirectionMarker> delayedMarkerMapJourneys = new HashMap<>();
    /**
     * Keyed by the caller's overlay; the value is the wrapper that owns the foreground and outline
     * Google polylines.
     */
    public Map<PolylineOverlay, app.map.overlay3.PolylineOverlay> addedPolylineMap = new HashMap<>();
    public Map<PolylineOverlay, app.map.overlay3.PolylineOverlay> delayedPolylineMap = new HashMap<>();
    /**
     * Records the exact marker list that addMapData added, so removeMapData removes the same
     * markers even if the overlay's visible items change later.
     */
    public Map<MapOverlay, List<MapMarker>> addedMapDataLocations = new HashMap<>();
    public Map<MapOverlay, List<PolylineOverlay>> addedMapDataLines = new HashMap<>();
    public Map<MapLayer, TileOverlayOptions> delayedTileOverlayMap = new HashMap<>();
    public Map<MapLayer, TileOverlay> addedTileOverlayMap = new HashMap<>();
    /**
     * Layers taken off the map by clear(true), added again by onResume.
     */
    public List<MapLayer> cachedLayer = new LinkedList<>();
    /**
     * mapLoaded turns true only once setUpMap has applied its first camera; bringToFront only has
     * an effect if set before onCreateView.
     */
    public boolean mapLoaded, bringToFront;
    public int statusCode;
    public GoogleMap map;
    /**
     * Strategy waiting for a map or a sized view; cameraEventDone holds the callback that goes
     * with it.
     */
    public CameraStrategy cameraEvent;
    private Runnable cameraEventDone;
    public Context context;
    public LocationPermissionChecker locationPermissionChecker;
    public LocationService locationService;
    public GoogleMapMyLocationMarkerRotationHelper myLocationHelper = new GoogleMapMyLocationMarkerRotationHelper();
    public MapProvider configuration;
    public LayoutListener layLis = new LayoutListener();
    /**
     * Stays null until setUpMap runs, so updateLayer does nothing before then.
     */
    public ClearCacheListener mapLoadedClearCacheListener;
    public LocationResolver reverseLookupService;
    public final ZIndexAllocator zIndexTranslator = new ZIndexAllocator(1000f);

    /**
     * MapsInitializer is called here so Maps classes can be used before any map is ready. The Play
     * services status is read once and returned later by getStatusCode.
     */
    public GoogleMapComponent(Context context, MapProvider configuration) {
        this.context = context;
        this.configuration = configuration;
        this.locationPermissionChecker = new LocationPermissionChecker(context);
        this.locationService = UiHelpers.getLocationService(context);
        statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        reverseLookupService = new LocationResolver(this.context);
        MapsInitializer.initialize(this.context);
        FragmentRegistry.getInstance().register(this);
    }

    /**
     * Options are built on every call, but they are stored only when the layer is new to the
     * matching map: kept in delayedTileOverlayMap without a map, added at once with one. A
     * repeated call changes nothing except that the layer is marked enabled again.
     */
    @Override
    public void addLayer(MapLayer layer) {
        // tile URLs are provided by the anonymous provider
        UrlTileProvider layerProvider = new UrlTileProvider(layer.getMaxZoom(), layer.getColor()) {
            @Override
            public java.net.URL getTileUrl(int x, int y, int zoom) {
                // Maps asks for tiles as x, y, zoom, and the layer expects zoom, x, y, so the
                // arguments are reordered here.
                return layer.buildUrl(zoom, x, y);
            }
        };
        TileOverlayOptions layerOptions = new TileOverlayOptions();
        layerOptions.tileProvider(layerProvider);
        // The overlay's z-index is taken from the layer's opacity value.
        layerOptions.zIndex(layer.getOpacity());
        GoogleMap map = getGoogleMap();
        if (map == null && !delayedTileOverlayMap.containsKey(layer)) {
            delayedTileOverlayMap.put(layer, layerOptions);
        } else if (map != null && !addedTileOverlayMap.containsKey(layer)) {
            TileOverlay tileOverlay = map.addTileOverlay(layerOptions);
            addedTileOverlayMap.put(layer, tileOverlay);
        }
        layer.setEnabled(true);
    }

    @Override
    public void addMapData(MapOverlay mapData) {
        // A copy of the visible items is recorded, so later changes to the overlay's list don't
        // alter what removeMapData takes off.
        List<MapMarker> addedLocations = new LinkedList<>(mapData.getVisibleItems());

        // Add the map markers
        for (MapMarker location : addedLocations) {
            // Each marker goes through reference-counted addMarker(MapMarker), so a location
            // already shown by another overlay only gets its priority raised.
            addMarker(location).setInfoVisible(true);
        }
        addedMapDataLocations.put(mapData, addedLocations);

        // Add the polylines
        List<PolylineOverlay> addedLines = new LinkedList<>(mapData.items);
        for (PolylineOverlay line : addedLines) {
            addPolyline(line);
        }
        // Only overlays with at least one line are recorded here, so getNumMapLines counts
        // overlays with lines; the marker list above is recorded even when empty, which keeps
        // hasMapData true.
        if (addedLines.size() > 0) {
            addedMapDataLines.put(mapData, addedLines);
        }
    }

    @Override
    public MarkerInfoHost addMarker(LiveMapItem marker) {
        // Example: a segment with name "S" and ID 7 gets the key "S7".
        String id = marker.overlay.getName() + marker.overlay.getId();

        // A duplicate returns the existing wrapper unchanged, even if the icons differ now.
        if (addedMarkerMapJourneys.containsKey(id)) {
            return addedMarkerMapJourneys.get(id);
        } else if (delayedMarkerMapJourneys.containsKey(id)) {
            return delayedMarkerMapJourneys.get(id);
        }

        // The normal icon is scaled to this dimension whether it comes from a bitmap or a
        // resource.
        int markerSize = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
        Bitmap icon = null;
        if (marker.bitmap != null) {
            icon = ImageUtils.scaleBitmap(context, marker.bitmap, markerSize);
        } else if (marker.iconResId != 0) {
            icon = ImageUtils.loadScaledBitmap(context, marker.iconResId, markerSize);
        }

        Bitmap markerIcon = null;
        // The selected icon is used at its own size, with no scaling.
        if (marker.selectedBitmap != null) {
            markerIcon = marker.selectedBitmap;
        } else if (marker.selectedIconResId != 0) {
            Drawable markerDrawable = context.getResources().getDrawable(marker.selectedIconResId);
            markerIcon = ImageUtils.toBitmap(markerDrawable);
        }

        DirectionMarker locationMarker = new DirectionMarker(marker, icon, markerIcon, this);

        // Anchors are stored in the fields for a later attach and also pushed to a handle that
        // already exists; 0.5/0.5 centres the icon on the position.
        locationMarker.anchorX = 0.5f;
        locationMarker.anchorY = 0.5f;
        if (locationMarker.markerHandle != null) {
            locationMarker.markerHandle.setAnchor(0.5f, 0.5f);
        }
        locationMarker.setClickable(true);

        GoogleMap map = getGoogleMap();

        // Without a map the marker waits in the delayed map until setUpMap attaches it.
        if (map == null) {
            delayedMarkerMapJourneys.put(id, locationMarker);
        } else {
            locationMarker.attachToMap(map);
            addedMarkerMapJourneys.put(id, locationMarker);
        }
        return locationMarker;
    }

    /**
     * Returns the existing wrapper for a known overlay. Otherwise it builds a foreground line and
     * a wider outline line, either as Google polylines or, without a map, as stored values that
     * setUpMap turns into polylines later.
     */
    public LineStyles addPolyline(PolylineOverlay overlay) {

        if (addedPolylineMap.containsKey(overlay)) {
            return addedPolylineMap.get(overlay);
        } else if (delayedPolylineMap.containsKey(overlay)) {
            return delayedPolylineMap.get(overlay);
        }

        // The allocator hands out a z-index per colour; removePolyline gives it back. The outline
        // sits 0.001 below, so with an allocated 5.0 the outline gets 4.999 and is drawn beneath
        // the line.
        float opac = zIndexTranslator.allocateZIndex(overlay.color);
        float oOpac = opac - 0.001f;

        float lineWidth = overlay.width;
        // Written as !(w > 0) so that zero, negative and NaN widths all fall back to the dimension
        // resources: dashed lines use the highlight width, the others the route width.
        if (!(lineWidth > 0f)) {
            if (overlay.dashed) {
                lineWidth = context.getResources().getDimension(R.dimen.haf_map_route_highlight_width);
            } else {
                lineWidth = context.getResources().getDimension(R.dimen.haf_map_route_width);
            }
        }
        // The outline width always comes from resources and ignores overlay.width.
        float lineBackgroundWidth = context.getResources().getDimension(R.dimen.haf_map_route_background_width);

        GoogleMap map = getGoogleMap();
        app.map.overlay3.PolylineOverlay poly;
        // Without a map the wrapper has no Google polylines, so width, z-index and visibility are
        // kept in its fields for setUpMap; the handle checks only matter if the wrapper created
        // handles itself.
        if (map == null) {
            poly = new app.map.overlay3.PolylineOverlay(overlay, null, null, this);
            poly.lineWidth = lineWidth;
            if (poly.lineOverlay != null) {
                poly.lineOverlay.setWidth(lineWidth);
            }
            poly.outlineWidth = lineBackgroundWidth;
            if (poly.outlineOverlay != null) {
                poly.outlineOverlay.setWidth(lineBackgroundWidth);
            }

            poly.lineOpacity = opac;
            if (poly.lineOverlay != null) {
                poly.lineOverlay.setZIndex(opac);
            }
            poly.outlineOpacity = oOpac;
            if (poly.outlineOverlay != null) {
                poly.outlineOverlay.setZIndex(oOpac);
            }
            poly.visible = true;
            if (poly.lineOverlay != null) {
                poly.lineOverlay.setVisible(true);
            }
            if (poly.outlineOverlay != null) {
                poly.outlineOverlay.setVisible(true);
            }
            // Marks the wrapper as having an outline, so setUpMap also builds the background line.
            poly.hasOutline = true;
            poly.setStyle(overlay.lineStyle);

            delayedPolylineMap.put(overlay, poly);
            return poly;

        } else {

            PolylineOptions lineOpt = new PolylineOptions();
            lineOpt.width(lineWidth);
            lineOpt.visible(true);
            lineOpt.color(overlay.foregroundColor);
            lineOpt.zIndex(opac);
            // Only the foreground line gets the dash/dot pattern; the background stays solid.
            lineOpt.pattern(PolylineBase.toPatterns(overlay.lineStyle));

            PolylineOptions linebackgroundOpt = new PolylineOptions();
            linebackgroundOpt.width(lineBackgroundWidth);
            linebackgroundOpt.visible(true);
            linebackgroundOpt.color(overlay.backgroundColor);
            linebackgroundOpt.zIndex(oOpac);

            // The foreground is added before the background, but the z-indexes set above decide
            // the drawing order.
            Polyline googleLine = map.addPolyline(lineOpt);
            Polyline googleHighlight = map.addPolyline(linebackgroundOpt);

            poly = new app.map.overlay3.PolylineOverlay(overlay, googleLine, googleHighlight, this);
            poly.setStyle(overlay.lineStyle);
            // Points are set after both polylines exist, taken through the wrapper's getPoints
            // conversion.
            poly.points = overlay.points.points;
            if (poly.lineOverlay != null) {
                List<LatLng> points = poly.getPoints();
                poly.lineOverlay.setPoints(points);
            }
            if (poly.outlineOverlay != null) {
                List<LatLng> points = poly.getPoints();
                poly.outlineOverlay.setPoints(points);
            }

            addedPolylineMap.put(overlay, poly);
            return poly;
        }
    }

    @Override
    public void bringToFront() {
        bringToFront = true;
    }

    @Override
    public void clear() {
        clear(false);
    }

    @Override
    public GeoPoint fromPixels(float x, float y) {

        GoogleMap map = getGoogleMap();

        if (map == null) {
            return null;
        }

        Projection proj = map.getProjection();
        LatLng point;
        point = proj.fromScreenLocation(new Point((int) x, (int) y));

        return point != null ? new GeoPoint(point.latitude, point.longitude) : null;
    }

    @Override
    public List<Location> getAddedLocations() {
        List<Location> addedLocations = new ArrayList<>();
        for (MapOverlay overlay : addedMapDataLocations.keySet()) {
            // Add the map markers
            for (MapMarker addedLocation : overlay.getVisibleItems()) {
                addedLocations.add(addedLocation.location);
            }
        }
        return addedLocations;
    }

    /**
     * Returns 0 while there is no map; getTilt and getZoomLevel do the same.
     */
    public float getBearing() {
        GoogleMap map = getGoogleMap();
        if (map == null) {
            return 0f;
        }
        CameraPosition pos = map.getCameraPosition();
        return pos.bearing;
    }

    /**
     * Returns an empty bundle without a map, which onPause treats as "keep the previous state".
     * The keys written here are the ones setCameraParameters reads.
     */
    public Bundle getCameraParameters(boolean currentActivity) {
        Bundle result = new Bundle();

        GoogleMap map = getGoogleMap();
        if (map == null) {
            return result;
        }
        CameraPosition pos = map.getCameraPosition();
        result.putDouble("campos.latitude", pos.target.latitude);
        result.putDouble("campos.longitude", pos.target.longitude);
        result.putFloat("campos.zoom", pos.zoom);
        result.putFloat("campos.bearing", pos.bearing);
        result.putFloat("campos.tilt", pos.tilt);
        result.putInt("campos.type", mapMode.code);

        // visible bounds of the map
        GeoPoint[] bounds = getBounds();
        // Bounds are saved as four E6 integers in north-east, south-west order, matching
        // getBounds.
        if (bounds != null && bounds.length >= 2) {
            result.putIntArray("campos.bounds", new int[]{
                    bounds[0].getLatitudeE6(), bounds[0].getLongitudeE6(),
                    bounds[1].getLatitudeE6(), bounds[1].getLongitudeE6()});
        }

        result.putInt("padding.left", paddingLeft);
        result.putInt("padding.top", paddingTop);
        result.putInt("padding.right", paddingRight);
        result.putInt("padding.bottom", paddingBottom);
        return result;
    }

    @Override
    public GeoPoint getCenter() {
        GoogleMap map = getGoogleMap();
        if (map != null) {
            LatLng center = map.getCameraPosition().target;
            return new GeoPoint(center.latitude, center.longitude);
        }
        return null;
    }

    // null until the map is ready
    public synchronized GoogleMap getGoogleMap() {
        return map;
    }

    public MapType getMapMode() {
        return mapMode;
    }

    @Override
    public int getNumMapLines() {
        return addedMapDataLines.size();
    }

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

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public List<MapType> getSupportedMapModes() {
        // A new list on each call, so callers may change it.
        List<MapType> l = new ArrayList<>();
        l.add(MapType.NORMAL);
        l.add(MapType.SATELLITE);
        l.add(MapType.EMPTY);
        return l;
    }

    public float getTilt() {
        GoogleMap map = getGoogleMap();
        if (map == null) {
            return 0f;
        }
        CameraPosition pos = map.getCameraPosition();
        return pos.tilt;
    }

    @Override
    public float getZoomLevel() {
        GoogleMap map = getGoogleMap();
        return map != null ? map.getCameraPosition().zoom : 0;
    }

    @Override
    public boolean hasMapData(MapOverlay currentRouteOverlay) {
        return addedMapDataLines.containsKey(currentRouteOverlay) || addedMapDataLocations.containsKey(currentRouteOverlay);
    }

    @Override
    public boolean isInfoWindowEnabled() {
        return isInfoWindowEnabled;
    }

    @Override
    public boolean isMapLoaded() {
        return mapLoaded;
    }

    @Override
    public boolean isRotationEnabled() {
        return isRotationGestureEnabled;
    }

    @Override
    public boolean isTiltEnabled() {
        return isTiltGestureEnabled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMapAsync(new MapReadyListener());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A depth-first search finds the first SurfaceView; setZOrderMediaOverlay puts it above
        // other surfaces in the window.
        if (view instanceof ViewGroup && bringToFront) {
            SurfaceView surfaceView = findSurfaceView((ViewGroup) view);
            if (surfaceView != null) {
                surfaceView.setZOrderMediaOverlay(true);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        clear(true);
        super.onDestroy();
        mapLoaded = false;
        setGoogleMap(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // detach the map view from its parent
        View mapView = getView();
        if (mapView != null) {
            if (mapView.getParent() != null) {
                ((ViewGroup) mapView.getParent()).removeView(mapView);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Bundle cameraParams = getCameraParameters(false);
        // The saved position is overwritten only by a non-empty bundle, so pausing before the map
        // is ready keeps the last known camera.
        if (cameraParams != null && !cameraParams.isEmpty()) {
            cameraPosition = cameraParams;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Layers parked by clear(true) are added again; without a map they go to
        // delayedTileOverlayMap, and the list is then emptied.
        if (cachedLayer.size() > 0) {
            for (MapLayer cl : cachedLayer) {
                addLayer(cl);
            }
            cachedLayer.clear();
        }

        if(cameraPosition != null) {
            // Does nothing while there is no map; setUpMap applies cameraPosition then.
            setCameraParameters(cameraPosition, null);
        }

        if (map != null) {
            // Shows my location only when the permission is granted and the flag is set.
            boolean locationActive = locationPermissionChecker.isGranted() && isMyLocationEnabled;
            map.setMyLocationEnabled(locationActive);
        }
    }

    @Override
    public void removeLayer(MapLayer layer) {
        if (delayedTileOverlayMap.containsKey(layer)) {
            delayedTileOverlayMap.remove(layer);
        }
        if (addedTileOverlayMap.containsKey(layer)) {
            TileOverlay tileOverlay = addedTileOverlayMap.get(layer);
            if (tileOverlay != null) {
                tileOverlay.remove();
            }
            addedTileOverlayMap.remove(layer);
        }
        layer.setEnabled(false);
    }

    @Override
    public void removeMapData(MapOverlay mapData) {
        if (addedMapDataLocations.containsKey(mapData)) {
            // Forced removal with the recorded MapMarker drops the marker's cluster item and its
            // reference once per recorded marker.
            for (MapMarker addedMarker : addedMapDataLocations.get(mapData)) {
                removeMarker(addedMarker.location, true, addedMarker);
            }
            addedMapDataLocations.remove(mapData);
        }
        if (addedMapDataLines.containsKey(mapData)) {
            for (PolylineOverlay line : addedMapDataLines.get(mapData)) {
                removePolyline(line);
            }
            addedMapDataLines.remove(mapData);
        }
    }

    @Override
    public void removeMarker(Location marker) {
        removeMarker(marker, false, null);
    }

    /**
     * Removes both Google polylines, if present, and gives the z-index back to the allocator.
     * Unknown overlays are ignored.
     */
    public void removePolyline(PolylineOverlay overlay) {

        if (delayedPolylineMap.containsKey(overlay)) {
            if (delayedPolylineMap.get(overlay).lineOverlay != null) {
                delayedPolylineMap.get(overlay).lineOverlay.remove();
            }
            if (delayedPolylineMap.get(overlay).outlineOverlay != null) {
                delayedPolylineMap.get(overlay).outlineOverlay.remove();
            }
            // getLineOpacity holds the z-index allocated in addPolyline, so releasing it makes the
            // slot free for another colour.
            zIndexTranslator.releaseZIndex(delayedPolylineMap.get(overlay).getLineOpacity());
            delayedPolylineMap.remove(overlay);
        }
        if (addedPolylineMap.containsKey(overlay)) {
            if (addedPolylineMap.get(overlay).lineOverlay != null) {
                addedPolylineMap.get(overlay).lineOverlay.remove();
            }
            if (addedPolylineMap.get(overlay).outlineOverlay != null) {
                addedPolylineMap.get(overlay).outlineOverlay.remove();
            }
            zIndexTranslator.releaseZIndex(addedPolylineMap.get(overlay).getLineOpacity());
            addedPolylineMap.remove(overlay);
        }
    }

    @Override
    public void resetViewport() {
        GoogleMap map = getGoogleMap();
        if (map == null) {
            return;
        }

        CameraPosition currentCameraPosition = map.getCameraPosition();
        MapOptions startValues = new MapOptions();

        startValues.boundingPoints = new GeoPoint[]{
                new GeoPoint(currentCameraPosition.target.latitude, currentCameraPosition.target.longitude)};
        startValues.setZoomLevel(currentCameraPosition.zoom);
        startValues.setBearing(0f);
        startValues.setTilt(0f);
        startValues.setRotationEnabled(true);

        CameraStrategy event = new DynamicCameraStrategy(startValues);
        moveCamera(event);
    }

    @Override
    public void setBearingUpdateMode(BearingMode mode) {
        // Only ordinals 0 and 1 are handled; any other mode changes nothing.
        int ordinal = mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                // For ordinal 1 a new sensor listener becomes the helper's listener with an
                // interval of -1. It is registered with HeadingTracker only if the helper is
                // already active, and it is set as the map's location source with custom bearing
                // on.
                GoogleMapMyLocationMarkerRotationHelper.SensorRotationListener source =
                        myLocationHelper.new SensorRotationListener(myLocationHelper.context);
                myLocationHelper.rotationListener = source;
                source.intervalMillis = -1L;
                if (myLocationHelper.active) {
                    HeadingTracker.getInstance(source.appContext).addRequest(source, null, -1L);
                }
                GoogleMapMyLocationMarkerRotationHelper.SensorRotationListener currentSource = myLocationHelper.rotationListener;
                currentSource.useCustomBearing = true;
                GoogleMap helperMap = myLocationHelper.googleMap;
                if (helperMap != null) {
                    helperMap.setLocationSource(currentSource);
                }
            }
        } else {
            // For ordinal 0 the custom listener is dropped and the helper is restarted, so
            // registerRotationListener installs its default listener.
            myLocationHelper.rotationListener = null;
            myLocationHelper.stop();
            myLocationHelper.registerRotationListener();
            myLocationHelper.start();
        }
    }

    /**
     * Returns false without a map, and true once the camera change is applied or queued. Keys
     * missing from the bundle fall back to the current camera values.
     */
    public boolean setCameraParameters(Bundle params, Runnable callback) {
        GoogleMap map = getGoogleMap();
        if (map == null) {
            return false;
        }

        CameraPosition currentCameraPosition = map.getCameraPosition();
        double lat = params.getDouble("campos.latitude", currentCameraPosition.target.latitude);
        double lon = params.getDouble("campos.longitude", currentCameraPosition.target.longitude);
        float zoom = params.getFloat("campos.zoom", currentCameraPosition.zoom);
        float bearing = params.getFloat("campos.bearing", currentCameraPosition.bearing);
        float tilt = params.getFloat("campos.tilt", currentCameraPosition.tilt);

        GeoPoint[] boundingPoints = null;
        int[] boundingVals = params.getIntArray("campos.bounds");
        // Bounds are used only when all four E6 values are present; with fewer, the camera is
        // built without bounds.
        if (boundingVals != null && boundingVals.length >= 4) {
            boundingPoints = new GeoPoint[]{
                    new GeoPoint(boundingVals[0], boundingVals[1]),
                    new GeoPoint(boundingVals[2], boundingVals[3])};
        }

        // restore padding before actually putting the camera change
        setPadding(params.getInt("padding.left", 0),
                params.getInt("padding.top", 0),
                params.getInt("padding.right", 0),
                params.getInt("padding.bottom", 0));

        GeoPoint center = new GeoPoint(lat, lon);
        MapOptions startValues = new MapOptions();
        startValues.setZoomLevel(zoom);
        startValues.setBearing(bearing);
        startValues.setTilt(tilt);
        startValues.boundingPoints = boundingPoints;
        // setPadding above also writes the padding into cameraPosition and notifies the callback.
        // Padding keys missing from the bundle become 0.
        startValues.setRotationEnabled(false);

        CameraStrategy event = new FixedCameraStrategy(center, startValues);

        View view = getView();
        // On the main thread with a sized view the camera is applied at once, without animation.
        // Otherwise moveCamera posts it or parks it until layout.
        if (Looper.myLooper() == Looper.getMainLooper() && mapHasSize() && view != null) {
            event.applyCamera(
                    context,
                    configuration,
                    view.getWidth(),
                    view.getHeight(),
                    src -> {
                        if (src != null) {
                            map.moveCamera(src);
                        }
                        if (callback != null) {
                            callback.run();
                        }
                    }
            );
        } else {
            moveCamera(event, callback);
        }

        return true;
    }

    @Override
    public void setIndoorEnabled(boolean enabled) {
        GoogleMap map = getGoogleMap();
        if (map == null) {
            return;
        }
        map.setIndoorEnabled(enabled);
    }

    @Override
    public void setInfoWindowEnabled(boolean enabled) {
        isInfoWindowEnabled = enabled;
    }

    @Override
    public void setMapCallback(MapEventListener cb) {
        callback = cb;
    }

    @Override
    public void setMapMode(MapType type) {
        // The mode is stored even without a map, and setUpMap applies it later; the ordinal 2 maps
        // to none, 1 to hybrid, and all others to normal.
        mapMode = type;
        GoogleMap map = getGoogleMap();
        if (map != null) {
            // Google map types: 0 = none, 1 = normal, 4 = hybrid
            switch (mapMode.ordinal()) {
                case 2:
                    map.setMapType(GoogleMap.MAP_TYPE_NONE);
                    break;
                case 1:
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                default:
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        isMyLocationEnabled = enabled;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        // preserve changes to the padding in the internal cameraParam bundle
        if (cameraPosition != null) {
            cameraPosition.putInt("padding.left", paddingLeft);
            cameraPosition.putInt("padding.top", paddingTop);
            cameraPosition.putInt("padding.right", paddingRight);
            cameraPosition.putInt("padding.bottom", paddingBottom);
        }

        // update map
        GoogleMap map = getGoogleMap();
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }

        if (callback != null) {
            callback.onMapClosed();
        }
    }

    public void setRotationEnabled(boolean enabled) {
        // setUpMap later sets these gestures from the configuration, so at setup the configuration
        // value wins over this flag.
        this.isRotationGestureEnabled = enabled;
        GoogleMap map = getGoogleMap();
        if (map != null) {
            map.getUiSettings().setRotateGesturesEnabled(isRotationGestureEnabled);
        }
    }

    public void setTiltEnabled(boolean enabled) {
        this.isTiltGestureEnabled = enabled;
        GoogleMap map = getGoogleMap();
        if (map != null) {
            map.getUiSettings().setTiltGesturesEnabled(isTiltGestureEnabled);
        }
    }

    @Override
    public Point toPixels(GeoPoint geoPoint, Point reuse) {
        GoogleMap map = getGoogleMap();
        if (map != null && geoPoint != null) {
            Projection proj = map.getProjection();
            LatLng position = new LatLng(geoPoint.getLatitude(),
                    geoPoint.getLongitude());
            Point p;
            p = proj.toScreenLocation(position);
            // When given, the reuse point receives the coordinates and is returned instead of the
            // projection's new point.
            if (reuse != null) {
                reuse.set(p.x, p.y);
                return reuse;
            }
            return p;
        }
        return null;
    }

    @Override
    public void updateLayer(MapLayer layer) {
        if (addedTileOverlayMap.containsKey(layer)) {
            TileOverlay tileOverlay = addedTileOverlayMap.get(layer);
            if (tileOverlay != null && mapLoadedClearCacheListener != null) {
                mapLoadedClearCacheListener.registerOverlay(tileOverlay);
            }
        }
    }

    @Override
    public void zoom(MapOptions options) {
        CameraStrategy event = new DynamicCameraStrategy(options);
        moveCamera(event);
    }

    private void addMoreLocationParams(MapMarker marker, BaseMarker mark) {
        // Only ClusterMarker can hold more locations; for other marker types the cast throws and
        // the extra location is dropped.
        if (marker != null) {
            try {
                ClusterMarker clusterMarker = (ClusterMarker) mark;
                clusterMarker.addItem(context, marker);
            } catch (Exception e) {
                // markers that cannot hold further locations are left as they are
            }
        }
    }

    /**
     * For markers, journeys and polylines alike, it releases the delayed entries, releases the
     * added ones and moves them back to delayed. Then, unless keepPendingStuff is set, it removes
     * every delayed entry. Tile layers are taken off the map and, when kept, stay in cachedLayer
     * for onResume.
     */
    private void clear(boolean keepPendingStuff) {
        for (BaseMarker m : delayedMarkerMapLocations.values()) {
            m.release();
        }

        for (Map.Entry<String, BaseMarker> m : addedMarkerMapLocations.entrySet()) {
            BaseMarker marker = m.getValue();
            marker.release();
            delayedMarkerMapLocations.put(m.getKey(), m.getValue());
        }
        addedMarkerMapLocations.clear();

        if (!keepPendingStuff) {
            // also clear delayed
            Map<String, BaseMarker> clearAfterwards = new HashMap<>(delayedMarkerMapLocations);
            for (Map.Entry<String, BaseMarker> entry : clearAfterwards.entrySet()) {
                // Each delayed location marker is removed once, unforced; in the delayed branch
                // removeMarker drops the entry whatever its priority.
                removeMarker(entry.getValue().getStyle().location);
            }
            clearAfterwards.clear();
        }

        for (DirectionMarker m : delayedMarkerMapJourneys.values()) {
            m.release();
        }

        for (Map.Entry<String, DirectionMarker> m : addedMarkerMapJourneys.entrySet()) {
            DirectionMarker marker = m.getValue();
            marker.release();
            delayedMarkerMapJourneys.put(m.getKey(), m.getValue());
        }
        addedMarkerMapJourneys.clear();

        if (!keepPendingStuff) {

            // also clear delayed
            Map<String, DirectionMarker> clearAfterwards = new HashMap<>(delayedMarkerMapJourneys);
            for (Map.Entry<String, DirectionMarker> entry : clearAfterwards.entrySet()) {
                // Journeys are removed by their segment, which rebuilds the same name+ID key.
                removeMarker(entry.getValue().item.overlay);
            }
            clearAfterwards.clear();
        }

        for (PolylineBase pl : delayedPolylineMap.values()) {
            app.map.overlay3.PolylineOverlay googlePolyline = (app.map.overlay3.PolylineOverlay) pl;
            if (googlePolyline.lineOverlay != null) {
                googlePolyline.lineOverlay.remove();
            }
            if (googlePolyline.outlineOverlay != null) {
                googlePolyline.outlineOverlay.remove();
            }
            // Handles are nulled so setUpMap builds new Google polylines from the stored fields on
            // the next map.
            googlePolyline.lineOverlay = null;
            googlePolyline.outlineOverlay = null;
        }

        for (Map.Entry<PolylineOverlay, app.map.overlay3.PolylineOverlay> pl : addedPolylineMap.entrySet()) {
            app.map.overlay3.PolylineOverlay googlePolyline = pl.getValue();
            if (googlePolyline.lineOverlay != null) {
                googlePolyline.lineOverlay.remove();
            }
            if (googlePolyline.outlineOverlay != null) {
                googlePolyline.outlineOverlay.remove();
            }
            googlePolyline.lineOverlay = null;
            googlePolyline.outlineOverlay = null;
            // The z-index stays allocated here; only removePolyline releases it.
            delayedPolylineMap.put(pl.getKey(), pl.getValue());
        }
        addedPolylineMap.clear();

        if (!keepPendingStuff) {
            // also clear delayed
            Map<PolylineOverlay, app.map.overlay3.PolylineOverlay> clearAfterwards = new HashMap<>(delayedPolylineMap);
            for (Map.Entry<PolylineOverlay, app.map.overlay3.PolylineOverlay> entry : clearAfterwards.entrySet()) {
                removePolyline(entry.getKey());
            }
            clearAfterwards.clear();
        }

        cachedLayer.clear();
        // Delayed and added layers are both collected before removeLayer changes the two maps.
        for (MapLayer layer : delayedTileOverlayMap.keySet()) {
            cachedLayer.add(layer);
        }
        for (MapLayer layer : addedTileOverlayMap.keySet()) {
            cachedLayer.add(layer);
        }
        for (MapLayer cl : cachedLayer) {
            // removeLayer also marks each layer disabled.
            removeLayer(cl);
        }
        // With keepPendingStuff the list survives for onResume; otherwise the layers are gone for
        // good.
        if (!keepPendingStuff) {
            cachedLayer.clear();
        }
    }

    public final String buildLocationID(Location location) {
        // The key falls back to the name when createKey gives null. The class name is appended, so
        // equal keys of different Location subclasses stay apart: key "A" of class "x.Stop" gives
        // "Ax.Stop".
        String base = location.createKey();
        if (base == null) {
            base = location.getName();
        }
        return base + location.getClass().getCanonicalName();
    }

    public final Segment findJourneyToMarker(Marker marker) {
        // A linear search over journey markers on the map only, matched by handle equality;
        // delayed markers have no on-screen marker to match.
        for (DirectionMarker dirMarker : addedMarkerMapJourneys.values()) {
            if (dirMarker.getHandle() != null
                    && dirMarker.getHandle().equals(marker)
                    && dirMarker.getMarkerData() != null) {
                return dirMarker.getMarkerData().overlay;
            }
        }
        return null;
    }

    public final Location findLocationToMarker(Marker marker) {
        for (BaseMarker locMarker : addedMarkerMapLocations.values()) {
            if (locMarker.getHandle() != null
                    && locMarker.getHandle().equals(marker)
                    && locMarker.getStyle() != null) {
                return locMarker.getStyle().location;
            }
        }
        return null;
    }

    private SurfaceView findSurfaceView(ViewGroup container) {
        // Depth-first; the loop stops as soon as a nested call or a direct child yields a
        // SurfaceView.
        if (container == null) {
            return null;
        }
        SurfaceView found = null;
        for (int i = 0; i < container.getChildCount() && found == null; i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                found = findSurfaceView((ViewGroup) child);
            } else if (child instanceof SurfaceView) {
                found = (SurfaceView) child;
            }
        }
        return found;
    }

    public final GeoPoint[] getBounds() {
        GoogleMap map = getGoogleMap();
        if (map == null) {
            return null;
        }
        Projection proj = map.getProjection();
        VisibleRegion visibleRegion;
        visibleRegion = proj.getVisibleRegion();
        LatLngBounds bounds = visibleRegion.latLngBounds;
        // The first point is built from the north-east corner of the bounds and the second from
        // the south-west one; the saved bounds keep this order.
        return new GeoPoint[]{
                new GeoPoint(bounds.northeast.latitude, bounds.northeast.longitude),
                new GeoPoint(bounds.southwest.latitude, bounds.southwest.longitude)
        };
    }

    /**
     * True only when the location appears, by ID, in a journey or route overlay as a marker not
     * anchored as TRAFFIC and with the map flyout setting off. The click handler then leaves the
     * click to the map.
     */
    public final boolean isLocationInJourneyOrConnection(Location loc) {
        String locID = buildLocationID(loc);
        for (Map.Entry<MapOverlay, List<MapMarker>> ent : addedMapDataLocations.entrySet()) {
            if (ent.getKey() instanceof JourneyMapLayer
                    || ent.getKey() instanceof RouteMapLayer) {
                for (MapMarker markers : ent.getValue()) {
                    if (locID.equals(buildLocationID(markers.location))
                            && markers.anchor != MarkerAnchor.TRAFFIC
                            && !MainConfig.instance.settings.getBoolean("USE_MAP_FLYOUT_IN_DETAIL_MAP", false)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean mapHasSize() {
        // Zero width or height means layout has not run yet, and camera strategies need the real
        // size.
        return getView() != null && getView().getWidth() > 0 && getView().getHeight() > 0;
    }

    private void moveCamera(CameraStrategy event) {
        moveCamera(event, null);
    }

    /**
     * Without a map only the strategy is parked; setUpMap runs it later with its own completion.
     * With a map the work is posted to the main thread and checked again there, because the view
     * may lose its size or the map before the post runs.
     */
    private void moveCamera(final CameraStrategy event, final Runnable onDone) {
        GoogleMap map = getGoogleMap();

        if (map == null) {
            cameraEvent = event;
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    GoogleMap targetMap = getGoogleMap();
                    View view = getView();
                    // Not ready: the request and its callback are parked and the layout listener
                    // is registered to replay them.
                    if (targetMap == null || !mapHasSize() || view == null) {
                        cameraEvent = event;
                        cameraEventDone = onDone;
                        zoomIfVisible();
                        return;
                    } else {
                        // Clears the pending request so LayoutListener doesn't replay a camera
                        // move that is about to run.
                        cameraEvent = null;
                        cameraEventDone = null;
                    }

                    // Animating strategies hand the result to animateCamera with a
                    // DelayedRunnableCallback that carries the strategy's source and onDone.
                    // Otherwise the camera jumps and onDone runs right away. A null update still
                    // runs onDone in both cases.
                    CameraUpdateCallback action =
                            event.canAnimate() ?
                                (src -> {
                                    if (src != null) {
                                        MapOverlayConfig originalSource = event.getSource();
                                        DelayedRunnableCallback animationCallback =
                                                new DelayedRunnableCallback(this, originalSource, onDone);
                                        targetMap.animateCamera(src, animationCallback);
                                    } else if (onDone != null) {
                                        onDone.run();
                                    }
                                })
                            : (src -> {
                                if (src != null) {
                                    targetMap.moveCamera(src);
                                }
                                if (onDone != null) {
                                    onDone.run();
                                }
                            });

                    event.applyCamera(
                            context,
                            configuration,
                            view.getWidth(),
                            view.getHeight(),
                            action
                    );
                }
            });
        }
    }

    /**
     * Reference-counted removal by location ID. A delayed entry is always dropped after its
     * priority is lowered. An added entry is dropped only when it is not attached, not tappable
     * and its priority has fallen to 0 or below; with priority 1, for example, one call brings it
     * to 0.
     */
    private void removeMarker(Location marker, boolean removeForce, MapMarker mapMarker) {
        String id = buildLocationID(marker);
        BaseMarker baseMarker;

        if (delayedMarkerMapLocations.containsKey(id)) {
            baseMarker = delayedMarkerMapLocations.get(id);
            if (removeForce) {
                // Forced removal clears tappable, so the tappable condition can't keep an added
                // marker alive.
                baseMarker.tappable = false;
            }
            baseMarker.priority--;
            removeMoreLocationParams(mapMarker, baseMarker);
            if (baseMarker.markerHandle != null) {
                baseMarker.markerHandle.remove();
            }
            delayedMarkerMapLocations.remove(id);
        }

        if (addedMarkerMapLocations.containsKey(id)) {
            baseMarker = addedMarkerMapLocations.get(id);
            if (removeForce) {
                baseMarker.tappable = false;
            }
            baseMarker.priority--;
            removeMoreLocationParams(mapMarker, baseMarker);
            if (!baseMarker.attached && !baseMarker.tappable && baseMarker.priority <= 0) {
                if (baseMarker.markerHandle != null) {
                    baseMarker.markerHandle.remove();
                }
                addedMarkerMapLocations.remove(id);
            }
        }
    }

    private void removeMoreLocationParams(MapMarker marker, BaseMarker baseMarker) {
        // Non-cluster markers hold a single location; their cast failure is ignored, just as in
        // addMoreLocationParams.
        if (marker != null) {
            try {
                ClusterMarker clusterMarker = (ClusterMarker) baseMarker;
                clusterMarker.removeItem(context, marker);
            } catch (Exception e) {
                // markers that cannot hold further locations are left as they are
            }
        }
    }

    @Override
    public void removeMarker(Segment segment) {
        String id = segment.getName() + segment.getId();
        if (delayedMarkerMapJourneys.containsKey(id)) {
            DirectionMarker marker = delayedMarkerMapJourneys.get(id);
            if (marker != null) {
                marker.markRemoved();
                if (marker.markerHandle != null) {
                    marker.markerHandle.remove();
                }
                if (marker.secondMarkerHandle != null) {
                    marker.secondMarkerHandle.remove();
                }
            }
            delayedMarkerMapJourneys.remove(id);
        }

        if (addedMarkerMapJourneys.containsKey(id)) {
            DirectionMarker marker = addedMarkerMapJourneys.get(id);
            if (marker != null) {
                marker.markRemoved();
                if (marker.markerHandle != null) {
                    marker.markerHandle.remove();
                }
                if (marker.secondMarkerHandle != null) {
                    marker.secondMarkerHandle.remove();
                }
            }
            addedMarkerMapJourneys.remove(id);
        }
    }

    @Override
    public MarkerInfoHost addMarker(MapMarker marker) {
        String id = buildLocationID(marker.location);

        if (addedMarkerMapLocations.containsKey(id)) {
            BaseMarker baseMarker = addedMarkerMapLocations.get(id);
            baseMarker.priority++;
            addMoreLocationParams(marker, baseMarker);
            return baseMarker;
        } else if (delayedMarkerMapLocations.containsKey(id)) {
            BaseMarker baseMarker = delayedMarkerMapLocations.get(id);
            baseMarker.priority++;
            addMoreLocationParams(marker, baseMarker);
            return baseMarker;
        } else {
            BaseMarker baseMarker = new ClusterMarker(marker, null, this);
            // A given icon takes precedence; otherwise a non-zero state is used as the icon
            // resource.
            if (marker.icon != null) {
                baseMarker.setRealtimeIcon(marker.icon);
            } else if (marker.state != 0) {
                baseMarker.setIconResource(marker.state);
            }

            // Anchor ratios come from the marker's anchor definition, read with the context.
            float anchorX = marker.anchor.readAnchorRatio(context, marker.anchor.anchorX);
            float anchorY = marker.anchor.readAnchorRatio(context, marker.anchor.anchorY);

            baseMarker.anchorX = anchorX;
            baseMarker.anchorY = anchorY;
            if (baseMarker.markerHandle != null) {
                baseMarker.markerHandle.setAnchor(anchorX, anchorY);
            }
            // Location markers are not clickable; journey markers from addMarker(LiveMapItem) are.
            baseMarker.setClickable(false);

            GoogleMap map = getGoogleMap();

            if (map == null) {
                delayedMarkerMapLocations.put(id, baseMarker);
            } else {
                baseMarker.attachToMap(map);
                addedMarkerMapLocations.put(id, baseMarker);
            }
            return baseMarker;
        }
    }

    private synchronized void setGoogleMap(GoogleMap set) {
        map = set;
    }

    @SuppressLint("MissingPermission")
    private void setUpMap() {
        final GoogleMap map = getGoogleMap();

        if (map == null) {
            return;
        }

        UiSettings settings = map.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        settings.setIndoorLevelPickerEnabled(false);
        // Overridden just below by the configuration values, which therefore decide the gesture
        // state at setup.
        settings.setRotateGesturesEnabled(isRotationGestureEnabled);
        settings.setTiltGesturesEnabled(isTiltGestureEnabled);
        settings.setMapToolbarEnabled(false);

        // gestures as configured
        settings.setTiltGesturesEnabled(configuration.isTiltEnabled());
        settings.setRotateGesturesEnabled(configuration.isRotationEnabled());

        setMapMode(mapMode);

        // The permission is checked here by hand, which is why the lint warning is suppressed.
        if (locationPermissionChecker.isGranted()) {
            map.setMyLocationEnabled(isMyLocationEnabled);
        }
        myLocationHelper.googleMap = map;
        myLocationHelper.context = context;
        // A listener already set by setBearingUpdateMode is kept; otherwise the helper installs
        // its default one.
        if (myLocationHelper.rotationListener == null) {
            myLocationHelper.registerRotationListener();
        }
        myLocationHelper.start();
        // The helper watches the fragment lifecycle so it can follow pause and resume after this
        // setup.
        getLifecycle().addObserver(myLocationHelper);

        MapStyleOptions mapStyle = MapStyleOptions.loadRawResourceStyle(context, R.raw.google_maps_style);
        map.setMapStyle(mapStyle);

        MapCameraListener cameraListener = new MapCameraListener();
        map.setOnCameraIdleListener(cameraListener);
        MapClickListener mapClickListener = new MapClickListener();
        map.setOnMapClickListener(mapClickListener);
        map.setOnMapLongClickListener(mapClickListener);

        MarkerListener markerListener = new MarkerListener();
        map.setOnMarkerClickListener(markerListener);
        map.setOnInfoWindowClickListener(markerListener);

        MapCameraIdleListener cameraIdleListener = new MapCameraIdleListener();
        map.setOnMarkerDragListener(cameraIdleListener);

        // Stored in the field so updateLayer can queue cache clears until the map has loaded.
        ClearCacheListener clearCacheListener = mapLoadedClearCacheListener = new ClearCacheListener();
        map.setOnMapLoadedCallback(clearCacheListener);

        // move everything added before the map was ready onto the map
        LinkedList<String> popMarker = new LinkedList<>();
        for (Map.Entry<String, BaseMarker> entry : delayedMarkerMapLocations.entrySet()) {
            BaseMarker baseMarker = entry.getValue();
            baseMarker.attachToMap(map);
            addedMarkerMapLocations.put(entry.getKey(), entry.getValue());
            popMarker.add(entry.getKey());
        }
        for (String key : popMarker) {
            delayedMarkerMapLocations.remove(key);
        }

        LinkedList<String> popMarkerJourneys = new LinkedList<>();
        for (Map.Entry<String, DirectionMarker> entry : delayedMarkerMapJourneys.entrySet()) {
            DirectionMarker baseMarker = entry.getValue();
            baseMarker.attachToMap(map);
            addedMarkerMapJourneys.put(entry.getKey(), entry.getValue());
            popMarkerJourneys.add(entry.getKey());
        }
        for (String key : popMarkerJourneys) {
            delayedMarkerMapJourneys.remove(key);
        }

        LinkedList<PolylineOverlay> pop = new LinkedList<>();
        for (Map.Entry<PolylineOverlay, app.map.overlay3.PolylineOverlay> entry : delayedPolylineMap.entrySet()) {
            app.map.overlay3.PolylineOverlay googlePolyline = entry.getValue();
            // A polyline is rebuilt only when its handle is missing, as after addPolyline without
            // a map or after clear. Its colour, points, width, z-index, visibility and style then
            // come from the wrapper's stored fields.
            if ( googlePolyline.lineOverlay == null ) {

                PolylineOptions lineOpt = new PolylineOptions();
                Polyline line = googlePolyline.lineOverlay;
                int lineColor;
                if (line == null) {
                    lineColor = googlePolyline.color;
                } else {
                    lineColor = line.getColor();
                }
                lineOpt.color(lineColor);
                lineOpt.addAll(googlePolyline.getPoints());
                lineOpt.width(googlePolyline.lineOverlay == null ? googlePolyline.lineWidth : googlePolyline.lineOverlay.getWidth());
                lineOpt.zIndex(googlePolyline.getLineOpacity());
                lineOpt.visible(googlePolyline.isShown());

                LineStyles.LineStyle style;
                if (googlePolyline.lineOverlay == null) {
                    style = googlePolyline.style;
                } else {
                    List<PatternItem> pattern;
                    pattern = googlePolyline.lineOverlay.getPattern();
                    if (pattern == null) {
                        style = LineStyles.LineStyle.SOLID;
                    } else if (pattern.size() == 2 && pattern.get(0) instanceof Dot
                            && pattern.get(1) instanceof Gap) {
                        style = LineStyles.LineStyle.DOTTED;
                    } else if (pattern.size() == 2 && pattern.get(0) instanceof Dash
                            && pattern.get(1) instanceof Gap) {
                        style = LineStyles.LineStyle.DASHED;
                    } else {
                        style = LineStyles.LineStyle.SOLID;
                    }
                }
                lineOpt.pattern(PolylineBase.toPatterns(style));

                googlePolyline.lineOverlay = map.addPolyline(lineOpt);
            }
            // An outline is built only for wrappers marked with hasOutline.
            if (googlePolyline.outlineOverlay == null && googlePolyline.hasOutline) {
                PolylineOptions background = new PolylineOptions();
                Polyline backgroundLine = googlePolyline.outlineOverlay;
                int backgroundColor;
                if (backgroundLine == null) {
                    backgroundColor = googlePolyline.fillColor;
                } else {
                    backgroundColor = backgroundLine.getColor();
                }
                background.color(backgroundColor);
                background.addAll(googlePolyline.getPoints());
                background.width(googlePolyline.outlineOverlay == null ? googlePolyline.outlineWidth : googlePolyline.outlineOverlay.getWidth());
                background.zIndex(googlePolyline.outlineOverlay == null ? googlePolyline.outlineOpacity : googlePolyline.outlineOverlay.getZIndex());
                background.visible(googlePolyline.isShown());
                googlePolyline.outlineOverlay = map.addPolyline(background);
            }
            // Entries are moved to the added map whether or not new polylines were needed.
            addedPolylineMap.put(entry.getKey(), entry.getValue());
            pop.add(entry.getKey());
        }
        for (PolylineOverlay g : pop) {
            delayedPolylineMap.remove(g);
        }

        LinkedList<MapLayer> popLayers = new LinkedList<>();
        for (Map.Entry<MapLayer, TileOverlayOptions> entry : delayedTileOverlayMap.entrySet()) {
            TileOverlay googleLayer = map.addTileOverlay(entry.getValue());
            addedTileOverlayMap.put(entry.getKey(), googleLayer);
            popLayers.add(entry.getKey());
        }
        for (MapLayer g : popLayers) {
            delayedTileOverlayMap.remove(g);
        }

        // A pending strategy wins over the saved bundle; with neither, the map counts as loaded at
        // once. Otherwise mapLoaded turns true in the completion of the camera change.
        if (cameraPosition != null && cameraEvent == null) {
            setCameraParameters(cameraPosition, () -> mapLoaded = true);
        } else if (cameraEvent != null) {
            moveCamera(cameraEvent, () -> {
                mapLoaded = true;
            });
        } else {
            mapLoaded = true;
        }

        // Padding is set last so it holds whatever the camera steps above did.
        map.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void zoomIfVisible() {
        // Both listeners are the single layLis instance; it unregisters itself after one layout or
        // when the view is detached.
        if (getView() != null) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(layLis);
            getView().addOnAttachStateChangeListener(layLis);
        }
    }

    @Override
    public Fragment getMapFragment() {
        return this;
    }

    /**
     * Synchronised because overlays may be registered while the load callback runs. Overlays are
     * held weakly, so one dropped before the load is skipped.
     */
    public static class ClearCacheListener implements GoogleMap.OnMapLoadedCallback {
        public boolean loaded;
        public List<WeakReference<TileOverlay>> pendingOverlays = new LinkedList<>();

        // map loaded: clear the tile caches of overlays updated before
        @Override
        public synchronized void onMapLoaded() {
            loaded = true;
            for (WeakReference<TileOverlay> ref : pendingOverlays) {
                TileOverlay overlay = ref.get();
                if (overlay != null) {
                    overlay.clearTileCache();
                }
            }
            pendingOverlays.clear();
        }

        public synchronized void registerOverlay(TileOverlay overlay) {
            // Once loaded, caches are cleared immediately; before that they wait in
            // pendingOverlays.
            if (loaded) {
                overlay.clearTileCache();
            } else {
                pendingOverlays.add(new WeakReference<>(overlay));
            }
        }
    }

    public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener, View.OnAttachStateChangeListener {

        @Override
        public void onGlobalLayout() {
            View view = getView();
            if (view != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (mapHasSize() && view.getVisibility() == View.VISIBLE && cameraEvent != null) {
                    moveCamera(cameraEvent, cameraEventDone);
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            view.removeOnAttachStateChangeListener(this);
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public class MapCameraIdleListener implements GoogleMap.OnMarkerDragListener {

        @Override
        public void onMarkerDragStart(Marker marker) {
        }

        @Override
        public void onMarkerDrag(Marker marker) {
        }

        /**
         * Reports the final position of a dragged marker, with the marker of its location if
         * there is one.
         */
        @Override
        public void onMarkerDragEnd(Marker marker) {
            MarkerInfoHost markerInfoHost = null;
            Location location = findLocationToMarker(marker);
            if (location != null) {
                // Stays null for markers that are not location markers; the new position is
                // reported either way.
                markerInfoHost = addedMarkerMapLocations.get(buildLocationID(location));
            }
            if (callback != null) {
                LatLng position = marker.getPosition();
                callback.onPointMoved(markerInfoHost, new PointItem(new GeoPoint(position.latitude, position.longitude)));
            }
        }
    }

    public class MapCameraListener implements GoogleMap.OnCameraIdleListener {

        /**
         * Reports the camera of the idle map (center, zoom, bearing, tilt and visible bounds);
         * positions close to 0/0 are not reported.
         */
        @Override
        public void onCameraIdle() {
            GoogleMap map = getGoogleMap();
            if (map == null) {
                return;
            }
            CameraPosition position = map.getCameraPosition();
            // Reported when |lat| ≥ 5 or |lon| ≥ 5: (3, 4) is skipped, (3, 10) is reported. The
            // camera goes to the callback as a RouteItem with a centre and MapOptions.
            if ((!(Math.abs(position.target.latitude) < 5.0) || !(Math.abs(position.target.longitude) < 5.0)) && callback != null) {
                GeoPoint point = new GeoPoint(position.target.latitude, position.target.longitude);
                MapOptions settings = new MapOptions();
                settings.setZoomLevel(position.zoom);
                settings.setBearing(position.bearing);
                settings.setTilt(position.tilt);
                settings.boundingPoints = getBounds();
                callback.onOverlayClick(new RouteItem(point, settings));
            }
        }
    }

    public class MapClickListener implements GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
        /**
         * Gives outside code access to the enclosing component through the listener.
         */
        public final GoogleMapComponent component = GoogleMapComponent.this;

        @Override
        public void onMapClick(LatLng point) {
            if (callback != null) {
                callback.onPointClick(new PointItem(new GeoPoint(point.latitude, point.longitude)));
            }
        }

        @Override
        public void onMapLongClick(LatLng point) {
            // A long press is reported exactly like a tap.
            onMapClick(point);
        }
    }

    public class MapReadyListener implements OnMapReadyCallback {

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // The map is stored before setUpMap runs, because setUpMap reads it through
            // getGoogleMap.
            setGoogleMap(googleMap);
            setUpMap();
            if (callback != null) {
                callback.onMapStateChanged();
            }
        }
    }

    public class MarkerListener implements GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

        /**
         * Selects the location and the journey of the marker; the click of a location that
         * belongs to a shown journey or connection is left to the map.
         */
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Draggable markers skip selection but are still consumed, so a tap doesn't trigger
            // the map's default marker handling.
            if (!marker.isDraggable()) {
                Location location = findLocationToMarker(marker);
                if (callback != null && location != null) {
                    if (isLocationInJourneyOrConnection(location)) {
                        // Returning false lets Google Maps apply its default behaviour, moving the
                        // camera to the marker and showing its info window.
                        return false;
                    }
                    callback.onRegionClick(new LocationItem(location));
                }
                Segment journey = findJourneyToMarker(marker);
                if (callback != null && journey != null) {
                    callback.onTrackSelected(new LiveItem(journey));
                }
            }
            // Returning true consumes the click and suppresses that default behaviour.
            return true;
        }

        @Override
        public void onInfoWindowClick(Marker marker) {
        }
    }
}
