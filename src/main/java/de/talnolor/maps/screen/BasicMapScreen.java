/*
 * Hosts a map fragment inside a FrameLayout root and stacks map content and a flyout above it. The
 * map component is built in the constructor when the host already has a context, otherwise in
 * onCreateView. Callers may set map data, layers, padding, modes and preview listeners before the
 * view exists: the screen keeps them in fields, and onCreateView applies them. Component callbacks
 * reach mapEvents listeners through MapEventRelay, overlays from layer classes return through
 * MapCallbackRelay on the main thread, and pause and resume reach the selection listeners as
 * LifecycleItems. Each created view starts hint consumer threads that onDestroyView hands their
 * poison elements.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.base.ScreenHost;
import app.location.input.LocationCallback;
import app.map.MapLayer;
import app.map.MapMarker;
import app.map.MapOverlayListener;
import app.map.MarkerAnchor;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.map.flyout.MobilityMapLocationFlyout;
import app.map.flyout.MapFlyout;
import app.map.flyout.StationListFlyout;
import app.map.flyout.WalkDirectionsFlyout;
import app.map.layer.JourneyMapLayer;
import app.map.layer.LocationMarkerLayer;
import app.map.layer.MapConfigSource;
import app.map.layer.MapHintConsumer;
import app.map.layer.MapHintKey;
import app.map.layer.MapLayerSource;
import app.map.layer.MapOverlay;
import app.map.layer.MapProvider;
import app.map.layer.MobilityMapController;
import app.map.layer.RalneVikLayer;
import app.map.layer.RouteMapLayer;
import app.map.layer.RunnableHintMessage;
import app.map.layer.SimpleMapHintConsumer;
import app.map.layer.StaticMapOverlay;
import app.map.layer.ThrottledHintConsumer;
import app.map.listener.MapEventListener;
import app.map.layers.model.LifecycleItem;
import app.map.listener.MapSelectionListener;
import app.map.live.ActiveLayerController;
import app.map.overlay2.LiveMapController;
import app.map.overlay2.MapHintManager;
import app.map.overlay2.FootwalkMarkers;
import app.map.overlay2.MapModeController;
import app.map.floors.FloorChooserViewModel;
import app.map.notification.LoadingMapNotification;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.StationLookup;
import app.push.Stop;
import app.push.Transfer;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.BackgroundExecutor;
import app.util.LocationIcon;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.MapHintType;
import de.talnolor.data.Location;
import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.floorchooser.FloorChooserView;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.view.BasicMapContent;
import de.talnolor.maps.view.DefaultMapContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's map screen: the map component of the map configuration named by the tag, the map
 * content (buttons) above it, a flyout for the selected item, and the map data and layers that
 * other screens put on it.
 */
public class BasicMapScreen extends BaseFragment {

    /**
     * Key of the map configuration; null takes the default map.
     */
    public final String mapTag;
    /**
     * The host given to the constructor. Its context builds the toasts, layers and flyouts created
     * after construction, while onCreateView uses the inflater's context instead.
     */
    public final ScreenHost screenContext;
    /**
     * Null until requireMapConfig loads it, unless the constructor received one.
     */
    public MapProvider mapConfig;
    /**
     * Null before construction can build it, e.g. when the host had no context. The camera, layer
     * and data methods check for null and, except addMapData, drop the call until it exists.
     */
    public MapController mapComponent;
    /**
     * Kept across view recreations. onCreateView detaches it from an earlier root before adding it
     * to the new one.
     */
    public BasicMapContent mapContent;
    /**
     * Exists only after onCreateView, which is why applyFirstCustomMode may have to park its
     * choice in pendingMode.
     */
    public MapModeController modeController;
    /**
     * Created at most once, by updateMapSelection, and only once a map component exists.
     */
    public LiveMapController mapSelection;
    public MobilityMapController mapSource;
    /**
     * Replaced on each onCreateView. MapCallbackRelay.showNotification checks its consumer list to
     * decide where tasks run.
     */
    public MapHintManager hintDispatcher;
    /**
     * Null before onCreateView. showFlyout and selectLocation open nothing until it exists.
     */
    public Flyout flyout;
    public FloorChooserView floorChooserView;
    public FloorChooserViewModel floorLevelModel;
    /**
     * Points at the root of the most recently created view. The preview listener and
     * MapCallbackRelay.postAfter use it.
     */
    public View rootView;
    public final MapState mapState = new MapState();
    public final SelectionState selectionState = new SelectionState();
    public final MenuOptions menuOptions = new MenuOptions();
    /**
     * Fed by MapEventRelay, which onCreateView registers as the map component's callback.
     */
    public final EventList<MapEventListener> mapEvents = new EventList<>();
    /**
     * In this class the only items sent to these listeners are LifecycleItems from
     * dispatchLifecycle.
     */
    public final EventList<MapSelectionListener> selectionEvents = new EventList<>();
    /**
     * The layer sources whose filter pages the map settings show.
     */
    public final List<MapLayerSource> mapLayers = new ArrayList<>();
    /**
     * The tile layers put on the map through this screen.
     */
    public final List<MapLayer> activeLayers = new ArrayList<>();
    /**
     * Map data added before the map component exists, added to it once it does.
     */
    public final List<MapOverlay> pendingMapData = new ArrayList<>();
    public boolean plannerMode;
    /**
     * Bit mask of the overview buttons that the map of an input panel shows.
     */
    public int overviewButtonsMask;
    /**
     * When false, selectLocation still records the location and tells the callback, but opens no
     * location flyout.
     */
    public boolean useMapFlyout = true;
    /**
     * Only enabling reaches the component in setLocationTracking; disabling just clears this flag.
     */
    public boolean locationTracking;
    /**
     * The last padding passed to setMapPadding, kept so onCreateView can apply it to the map after
     * the view is built.
     */
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /**
     * Whether the padding given to setMapPadding reaches the map; while off it is only kept and
     * applied when the map view is created again with the flag on.
     */
    public boolean mapPaddingEnabled = true;
    /**
     * Told of every non-null selection, including map region clicks, together with
     * selectionRequestId.
     */
    public LocationCallback selectionCallback;
    /**
     * Stored by setCenter and setLocationSelectionListener. In this class only selectionRequestId
     * is passed on.
     */
    public int selectionRequestId, searchRequestId;
    /**
     * Kept so onCreateView can attach it to a root built later.
     */
    public View.OnClickListener previewClickListener;
    /**
     * The view that takes the preview clicks (the screen's root), its content description, and
     * whether it takes clicks at all.
     */
    public View previewView;
    public String previewDescription;
    /**
     * Read by onCreateView and setPreviewClickListenerWithDescription. setPreviewClickListener
     * itself attaches the listener whatever this says.
     */
    public boolean previewClickable = true;
    /**
     * The location marker and the start marker of a walk section.
     */
    public FootwalkMarkers locationHolder;
    /**
     * Built with the screen, so content can observe its feedback state before any view exists.
     */
    public final MapViewModel mapViewModel = new MapViewModel();
    /**
     * A map mode chosen before the mode controller exists, applied once it does.
     */
    public MapMode pendingMode;

    /**
     * Passes no content, configuration or component, so the full constructor builds the component
     * from the host's context if it has one.
     */
    public BasicMapScreen(String mapTag, ScreenHost host, BaseFragment parent) {
        this(mapTag, host, parent, null, null, null);
    }

    /**
     * parent is the screen the map is opened from, which Back shows again; it is not the page the map
     * is attached to (a page that embeds the map makes it its child with addChild), so the map is
     * pushed as its own screen.
     */
    public BasicMapScreen(String mapTag, ScreenHost host, BaseFragment parent, BasicMapContent content,
                          MapProvider config, MapController component) {
        super(host);
        this.mapTag = mapTag;
        this.screenContext = host;
        this.mapContent = content;
        this.mapConfig = config;
        this.mapComponent = component;
        scheduleShow(parent);
        // The configuration (MissingConfigException for a tag that none names) and the map
        // component exist from the start, so callers may use them before the view is created.
        if (mapComponent == null && host.getContext() != null) {
            // Nothing is built here when a component was passed in or the host has no context yet.
            // onCreateView then creates the component, the markers and the mobility controller,
            // whichever are still null.
            mapComponent = new HaconMapComponent(host.getContext(), requireMapConfig());
            locationHolder = new FootwalkMarkers(host.getContext(), mapComponent);
            mapSource = new MobilityMapController(mapConfig);
        }
    }

    /**
     * The map configuration of the tag, read once.
     */
    public final MapProvider requireMapConfig() {
        // A null tag loads the configuration named "default". The result is stored in mapConfig,
        // so later calls, onCreateView's included, return the same object.
        if (mapConfig == null) {
            mapConfig = new MapConfigSource(screenContext.getContext(), mapTag != null ? mapTag : "default");
        }
        return mapConfig;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        MapProvider config = requireMapConfig();
        // A fresh root for every created view. rootView is repointed to it, so later calls that
        // touch rootView act on the current view.
        FrameLayout root = new FrameLayout(context);
        root.setId(View.generateViewId());
        rootView = root;

        // Reached only when the constructor had no context to build the component.
        if (mapComponent == null) {
            mapComponent = new HaconMapComponent(context, config);
        }
        FrameLayout mapContainer = new FrameLayout(context);
        // A generated id gives the child fragment transaction below a container to target inside
        // this root.
        mapContainer.setId(View.generateViewId());
        root.addView(mapContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The component's map fragment goes in as a child fragment. commitAllowingStateLoss
        // permits the commit even after the host's state was saved, at the cost of the transaction
        // not being restored with that state.
        getChildFragmentManager().beginTransaction().replace(mapContainer.getId(), mapComponent.getMapFragment()).commitAllowingStateLoss();
        // A new relay is registered each time a view is built. It forwards every component
        // callback to the current mapEvents listeners.
        mapComponent.setMapCallback(new MapEventRelay());
        // Padding set before the view existed is applied here. With mapPaddingEnabled false it
        // stays in the fields only.
        if (mapPaddingEnabled) {
            mapComponent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // A DefaultMapContent is created only when none was passed in, set by showContent or kept
        // from an earlier view.
        if (mapContent == null) {
            mapContent = new DefaultMapContent(context);
        }
        // the content kept from an earlier view leaves that view's root first
        if (mapContent.getParent() != null) {
            ((ViewGroup) mapContent.getParent()).removeView(mapContent);
        }
        root.addView(mapContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A new hint manager per view. The consumers of the previous one received their poison
        // elements in onDestroyView.
        hintDispatcher = new MapHintManager(context);
        hintDispatcher.cachedView = new LoadingMapNotification(context, root);
        // One consumer thread a queue shows its hints on the map; the background tasks run while
        // their hint is shown.
        for (Map.Entry<MapHintType, BlockingQueue<MapHintKey>> queue : hintDispatcher.hintQueues.entrySet()) {
            // One SimpleMapHintConsumer per hint queue, each showing its type's hints in the view
            // getHintView returns for it.
            hintDispatcher.pendingHints.add(new SimpleMapHintConsumer(queue.getKey(), queue.getValue(), hintDispatcher.getHintView(queue.getKey(), root)));
        }
        for (Map.Entry<MapHintType, BlockingQueue<RunnableHintMessage>> queue : hintDispatcher.taskQueues.entrySet()) {
            // Task queues get ThrottledHintConsumers instead. Both kinds share pendingHints, the
            // list that onDestroyView and MapCallbackRelay.showNotification check.
            hintDispatcher.pendingHints.add(new ThrottledHintConsumer(context, queue.getKey(), queue.getValue(), hintDispatcher.getHintView(queue.getKey(), root)));
        }
        for (MapHintConsumer consumer : hintDispatcher.pendingHints) {
            // Threads start only after both loops, so every consumer is already in pendingHints
            // when the first one runs.
            consumer.thread.start();
        }
        // A new layer controller per view, built over the current component and the activeLayers
        // list.
        mapState.layerController = new ActiveLayerController(mapComponent, activeLayers);
        // Reuses the controller the constructor built; only a construction without a host context
        // leaves it null here.
        if (mapSource == null) {
            mapSource = new MobilityMapController(config);
        }
        // the mobility map's location layers (they load on the camera's moves while it is enabled)
        new app.map.overlay2.MapLayerManager(context, config, this, mapSource);
        // The mode controller gets a StationListMode, whose list methods read mapContent,
        // modeController and the flyout from this screen.
        modeController = new MapModeController(context, this, mapComponent, new StationListMode());
        // Bound only after modeController exists, because bind receives it. Kept content therefore
        // gets the new controller here.
        mapContent.bind(this, modeController, config);
        // Creates the live map controller now that mapComponent is certainly set, then refreshes
        // the menu.
        updateMapSelection();

        // Added after the content, so in the FrameLayout the flyout draws above both map and
        // content.
        flyout = new Flyout(context);
        flyout.attachTo(this);
        root.addView(flyout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The whole root is the preview target. A listener and description stored earlier by the
        // setters are applied now.
        previewView = root;
        if (previewClickListener != null && previewClickable) {
            root.setOnClickListener(previewClickListener);
        }
        if (previewDescription != null) {
            root.setContentDescription(previewDescription);
        }
        // Created here only if the constructor skipped it.
        if (locationHolder == null) {
            locationHolder = new FootwalkMarkers(context, mapComponent);
        }
        // Data added while no component existed is added now in insertion order. The buffer is
        // then cleared so nothing is added a second time.
        for (MapOverlay data : pendingMapData) {
            mapComponent.addMapData(data);
        }
        pendingMapData.clear();
        // Applies a mode that applyFirstCustomMode chose before modeController existed, then
        // forgets it so it is applied only once.
        if (pendingMode != null) {
            modeController.applyMapMode(pendingMode);
            pendingMode = null;
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        if (hintDispatcher != null) {
            for (MapHintConsumer consumer : hintDispatcher.pendingHints) {
                // offer does not block. Each consumer gets its own poison element on its own
                // queue.
                consumer.queue.offer(consumer.poison);
            }
            // With the list cleared, MapCallbackRelay.showNotification sees no consumers and runs
            // tasks straight on BackgroundExecutor until a new view starts new ones.
            hintDispatcher.pendingHints.clear();
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapContent != null) {
            // Content follows start and stop. Selection listeners follow resume and pause instead,
            // through dispatchLifecycle.
            mapContent.onActivated();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapContent != null) {
            mapContent.onDeactivated();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // RESUME goes out after the fragment's own resume, mirroring PAUSE, which goes out before
        // super.onPause.
        dispatchLifecycle(LifecycleItem.LifecycleEvent.RESUME);
    }

    @Override
    public void onPause() {
        dispatchLifecycle(LifecycleItem.LifecycleEvent.PAUSE);
        super.onPause();
    }

    /**
     * Tells the selection listeners (live map, layers, dialogs) that the screen paused or resumed.
     */
    public final void dispatchLifecycle(LifecycleItem.LifecycleEvent event) {
        // One LifecycleItem is shared by all listeners. The copy-on-write list lets a listener
        // unregister itself during this loop without a ConcurrentModificationException.
        LifecycleItem item = new LifecycleItem(event);
        for (MapSelectionListener listener : selectionEvents.listeners) {
            listener.onItemSelected(item);
        }
    }

    public BaseFragment getTopScreen() {
        return getNavigator().getTopScreen();
    }

    public void updateMenu() {
        invalidateMenu();
    }

    public boolean isSearchEnabled() {
        return true;
    }

    public boolean isLiveMapButtonVisible() {
        // False while the configuration is not loaded, since this method never calls
        // requireMapConfig.
        return mapConfig != null && mapConfig.isLiveMapEnabled();
    }

    /**
     * Called by the trip search button of the map content; screens with a planner open it.
     */
    public void onTripSearchButtonClick() {
    }

    public void showNotification(int textResId) {
        // Uses the host's context, so it works with or without a view.
        Toast.makeText(screenContext.getContext(), textResId, Toast.LENGTH_SHORT).show();
    }

    // --- camera ---

    public float getZoomLevel() {
        // Without a component, reports the zoom level a fresh MapOptions carries.
        return mapComponent != null ? mapComponent.getZoomLevel() : new MapOptions().zoomLevel;
    }

    public void applyMapUpdate(MapOptions options) {
        // Dropped when either is missing; unlike map data, camera updates are not queued for
        // later.
        if (mapComponent != null && options != null) {
            mapComponent.zoom(options);
        }
    }

    /**
     * Shows the bounding box of the map configuration.
     */
    public void zoomToDefault() {
        BoundingBox box = requireMapConfig().getBoundingBox();
        // Any missing corner value skips the move rather than zooming to a partial box.
        if (box == null || box.getMinLatitude() == null || box.getMinLongitude() == null
                || box.getMaxLatitude() == null || box.getMaxLongitude() == null) {
            return;
        }
        MapOptions options = new MapOptions();
        // The two corners of the box, e.g. min (50.0, 8.0) and max (51.0, 9.0), become the
        // update's two bounding points.
        options.boundingPoints = new GeoPoint[]{new GeoPoint(box.getMinLatitude(), box.getMinLongitude()),
                new GeoPoint(box.getMaxLatitude(), box.getMaxLongitude())};
        applyMapUpdate(options);
    }

    /**
     * Back to the map's default view: no selection, no flyout, the configured bounding box.
     */
    public void reset() {
        // Selecting null clears the selection and hides the flyout before the camera moves.
        selectLocation(null);
        zoomToDefault();
    }

    /**
     * The first camera of a map that starts on the current position (see MapProvider.isNetworkEnabled).
     */
    public void enterOnlineMode() {
        centerOnCurrentPosition();
    }

    /**
     * The first camera of a map that starts on its bounding box.
     */
    public void enterOfflineMode() {
        zoomToDefault();
    }

    /**
     * Switches to the first map mode of the configuration that is not a system mode (map,
     * satellite or list); before the view exists the mode is applied once it does.
     */
    public void applyFirstCustomMode() {
        // Walks the modes in configuration order and takes the first whose three system flags are
        // all not TRUE; a null flag counts as not set. If every mode is a system mode, nothing
        // changes.
        for (MapMode mode : requireMapConfig().getMapModes()) {
            if (!Boolean.TRUE.equals(mode.getSystemModeMap()) && !Boolean.TRUE.equals(mode.getSystemModeSatellite())
                    && !Boolean.TRUE.equals(mode.getSystemModeList())) {
                if (modeController != null) {
                    modeController.applyMapMode(mode);
                } else {
                    pendingMode = mode;
                }
                return;
            }
        }
    }

    /**
     * Centers the map on the point; without a point, on the current position.
     */
    public void centerOn(GeoPoint point) {
        if (point == null) {
            centerOnCurrentPosition();
            return;
        }
        MapOptions options = new MapOptions();
        // A single bounding point with the current zoom level moves the center without changing
        // the zoom.
        options.boundingPoints = new GeoPoint[]{point};
        options.zoomLevel = getZoomLevel();
        applyMapUpdate(options);
    }

    /**
     * Zooms to the current position (the map components read the tilt flag of the options as
     * "zoom to my location").
     */
    public void centerOnCurrentPosition() {
        // Turns the my-location layer on before the update is sent.
        refreshCurrentPosition();
        MapOptions options = new MapOptions();
        options.tiltEnabled = true;
        applyMapUpdate(options);
    }

    public void refreshCurrentPosition() {
        if (mapComponent != null) {
            mapComponent.setMyLocationEnabled(true);
        }
    }

    public void setLocationTracking(boolean enabled) {
        locationTracking = enabled;
        // Only true reaches the component; false only clears the flag.
        if (mapComponent != null && enabled) {
            mapComponent.setMyLocationEnabled(true);
        }
    }

    public void focusLocation(Location location) {
        // Null locations are ignored. A location whose point is null makes centerOn fall back to
        // the current position.
        if (location != null) {
            centerOn(location.getPoint());
        }
    }

    public GeoPoint pixelToGeoPoint(Point point) {
        // Null without a component. With one, point must be non-null, since its x and y are read.
        return mapComponent != null ? mapComponent.fromPixels(point.x, point.y) : null;
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        // The values are stored even when they cannot be applied yet, so onCreateView can apply
        // them later.
        if (mapComponent != null && mapPaddingEnabled) {
            mapComponent.setPadding(left, top, right, bottom);
        }
    }

    public void setMapPaddingTop(int top) {
        // The other three sides come from the stored fields, not from the map.
        setMapPadding(paddingLeft, top, paddingRight, paddingBottom);
    }

    /**
     * Changes the top padding and keeps the map on the center it had before.
     */
    public void setMapPaddingTopAndCenter(int top) {
        // The center is read before the padding changes, so re-centering uses the old one. Without
        // a component nothing is re-centered.
        GeoPoint center = mapComponent != null ? mapComponent.getCenter() : null;
        setMapPaddingTop(top);
        if (center != null) {
            centerOn(center);
        }
    }

    public void bringToFront() {
        if (mapComponent != null) {
            mapComponent.bringToFront();
        }
    }

    // --- layers ---

    public void addLayer(MapLayer layer) {
        // activeLayers keeps each layer once, but the component is told on every call, even for a
        // layer already in the list.
        if (!activeLayers.contains(layer)) {
            activeLayers.add(layer);
        }
        if (mapComponent != null) {
            mapComponent.addLayer(layer);
        }
    }

    public void addMapLayer(MapLayerSource source) {
        // Only recorded; unlike addLayer, nothing reaches the map component.
        if (!mapLayers.contains(source)) {
            mapLayers.add(source);
        }
    }

    public void updateLayer(MapLayer layer) {
        // Not tracked in activeLayers. Before the component exists the update is dropped.
        if (mapComponent != null) {
            mapComponent.updateLayer(layer);
        }
    }

    public void removeLayer(MapLayer layer) {
        // List removal happens whether or not a component exists.
        activeLayers.remove(layer);
        if (mapComponent != null) {
            mapComponent.removeLayer(layer);
        }
    }

    // --- map data ---

    /**
     * Returns the relay that puts the overlays of a section on this map.
     */
    public MapCallbackRelay bind(ConnectionSection section) {
        // Every relay made here gets no delegate, so its callbacks reach only this screen; section
        // may be null.
        return new MapCallbackRelay(section, null);
    }

    public final MapOverlay addMapData(MapOverlay data) {
        // Buffered in pendingMapData until onCreateView adds it. The same object is returned so
        // callers can later pass it to removeMapData.
        if (mapComponent != null) {
            mapComponent.addMapData(data);
        } else {
            pendingMapData.add(data);
        }
        return data;
    }

    public void removeMapData(MapOverlay data) {
        if (data == null) {
            return;
        }
        // Also dropped from the buffer, so data removed before a component exists never reaches
        // the map.
        pendingMapData.remove(data);
        if (mapComponent != null) {
            mapComponent.removeMapData(data);
        }
    }

    public MapOverlay addPoiMapData(Connection connection) {
        // Adds whatever setup() returns, with a relay bound to no section.
        return addMapData(new RouteMapLayer(screenContext.getContext(), connection, bind(null)).setup());
    }

    public MapOverlay addStationMapData(Connection connection, ConnectionSection section) {
        // Same as addPoiMapData, except the relay carries the given section.
        return addMapData(new RouteMapLayer(screenContext.getContext(), connection, bind(section)).setup());
    }

    public MapOverlay addJourneyMapData(Stop journey, boolean hideStopovers) {
        // hideStopovers is passed on to the layer as is; the relay carries no section.
        return addMapData(new JourneyMapLayer(screenContext.getContext(), journey, bind(null), hideStopovers).setup());
    }

    public MapOverlay addMarkers(Vector<MapMarker> markers) {
        // The markers become one static overlay added like any other map data.
        return addMapData(new StaticMapOverlay(screenContext.getContext(), markers, bind(null)).setup());
    }

    /**
     * Puts a marker on each location of the lookup; without a lookup nothing is added.
     */
    public MapOverlay addMapLocations(StationLookup lookup) {
        // A null lookup or station list yields null rather than an empty overlay.
        if (lookup == null || lookup.getStations() == null) {
            return null;
        }
        Context context = screenContext.getContext();
        Vector<MapMarker> markers = new Vector<>();
        for (Location location : lookup.getStations()) {
            if (location != null) {
                // Null entries are skipped and each marker uses the location's own map bitmap with
                // the NORMAL anchor, so three stations with one null give two markers.
                markers.add(new MapMarker(location, new LocationIcon(context, location).getMapBitmap(), MarkerAnchor.NORMAL));
            }
        }
        return addMarkers(markers);
    }

    public MapOverlay addRalneVikData(List<RalneVikItem> items) {
        return addMapData(new RalneVikLayer(screenContext.getContext(), items, bind(null)).setup());
    }

    public MapOverlay addLocationMarker(Location location) {
        return addMapData(new LocationMarkerLayer(screenContext.getContext(), location, MarkerAnchor.NORMAL, bind(null)).setup());
    }

    /**
     * Puts the map data on the map and moves the camera to it.
     */
    public void showOverlay(MapOverlay data, boolean animate, MapOptions options) {
        // Added first, then the camera fits its markers. Data without markers is added but leaves
        // the camera where it is.
        addMapData(data);
        zoomToMapDataWithOptions(data, animate, options);
    }

    /**
     * Replaces the content shown above the map.
     */
    public void showContent(BasicMapContent content) {
        BasicMapContent old = mapContent;
        // Before a view exists, or with no earlier content, only the field changes. The content
        // then appears and is bound when a view is created.
        mapContent = content;
        if (rootView instanceof ViewGroup && old != null) {
            ViewGroup root = (ViewGroup) rootView;
            // The new content takes the old one's child index, so the flyout added after it stays
            // on top.
            int index = root.indexOfChild(old);
            root.removeView(old);
            root.addView(content, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.bind(this, modeController, requireMapConfig());
        }
    }

    /**
     * Called before the screen is put back into its container: onCreateView adds the kept map
     * content to a new root, so it leaves the root of the earlier view first.
     */
    public void prepareForReattach() {
        // The same detach step onCreateView performs, available to callers before the screen is
        // reattached.
        if (mapContent != null && mapContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapContent.getParent()).removeView(mapContent);
        }
    }

    public void zoomToMapData(MapOverlay data) {
        // Animated, with a fresh MapOptions.
        zoomToMapDataWithOptions(data, true, null);
    }

    /**
     * Moves the camera so all markers of the map data are seen.
     */
    public void zoomToMapDataWithOptions(MapOverlay data, boolean animate, MapOptions options) {
        // Returns without moving for null data and for null or empty sourceItems.
        if (data == null || data.sourceItems == null || data.sourceItems.isEmpty()) {
            return;
        }
        // Options given by the caller are changed in place: their boundingPoints are overwritten.
        MapOptions camera = options != null ? options : new MapOptions();
        // One point per marker in list order, e.g. three markers give a three-point array.
        GeoPoint[] points = new GeoPoint[data.sourceItems.size()];
        for (int i = 0; i < points.length; i++) {
            MapMarker marker = data.sourceItems.get(i);
            points[i] = marker.location.getPoint();
        }
        camera.boundingPoints = points;
        applyMapUpdate(camera);
    }

    // --- selection and flyouts ---

    public Location getCurrentLocation() {
        return selectionState.selected;
    }

    public void selectLocation(Location location) {
        selectLocation(location, true);
    }

    public void selectLocation(Location location, boolean drop) {
        // Stored before the null check, so selectLocation(null) clears the selection.
        selectionState.selected = location;
        if (location == null) {
            hideFlyout();
            return;
        }
        // drop false, as MapEventRelay.onRegionClick passes, leaves the camera where it is.
        if (drop) {
            focusLocation(location);
        }
        // the flyout (and the live map controller its location flyout reads) come with the view
        if (useMapFlyout && flyout != null) {
            showFlyout(new MobilityMapLocationFlyout(screenContext, location, this, null), true);
        }
        if (selectionCallback != null) {
            // The callback hears the selection even when no flyout opened, together with
            // selectionRequestId.
            selectionCallback.selectLocation(location, selectionRequestId);
        }
    }

    public void showLocation(Location location, boolean cached) {
        // Same as selectLocation(location), which moves the camera onto it.
        selectLocation(location, true);
    }

    public void clearSelectedLocation(Location location) {
        // Clears only when the given location equals the current one, so clearing an older
        // selection has no effect.
        if (location != null && location.equals(selectionState.selected)) {
            selectionState.selected = null;
            hideFlyout();
        }
    }

    /**
     * Centers the map on the location (on the current position without one) and keeps the request
     * ids under which a location picked here is handed on.
     */
    public void setCenter(Location location, int selectionRequestId, int searchRequestId) {
        // Ids are stored before the camera moves. A null location, or one without a point, centers
        // on the current position.
        this.selectionRequestId = selectionRequestId;
        this.searchRequestId = searchRequestId;
        centerOn(location != null ? location.getPoint() : null);
    }

    public void setLocationSelectionListener(LocationCallback callback, int selectionRequestId, int searchRequestId) {
        this.selectionCallback = callback;
        this.selectionRequestId = selectionRequestId;
        this.searchRequestId = searchRequestId;
    }

    public void setPreviewClickListener(View.OnClickListener listener) {
        previewClickListener = listener;
        // Attached at once when a view exists, whatever previewClickable says. Otherwise
        // onCreateView attaches it if previewClickable holds then.
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }

    public void setPreviewClickListenerWithDescription(View.OnClickListener listener, String description) {
        previewDescription = description;
        if (previewView != null) {
            previewView.setContentDescription(description);
        }
        // When not clickable the listener is only stored. onCreateView attaches it only if
        // previewClickable is true by then.
        if (previewClickable) {
            setPreviewClickListener(listener);
        } else {
            previewClickListener = listener;
        }
    }

    public MapFlyout getCurrentFlyout() {
        // A CLOSED flyout reports no provider, whatever was last shown in it.
        return flyout != null && flyout.getState() != Flyout.FlyoutState.CLOSED ? flyout.getActiveProvider() : null;
    }

    public void showFlyout(MapFlyout provider, boolean animated) {
        if (flyout == null) {
            return;
        }
        // A null provider hides the flyout, which is how hideFlyout works.
        if (provider == null) {
            flyout.hide();
        } else {
            // a flyout with nothing to expand shows whole (its footer's actions with it)
            flyout.show(provider, provider.isExpandable() ? Flyout.FlyoutState.COLLAPSED : Flyout.FlyoutState.EXPANDED, animated);
        }
    }

    /**
     * Shows the walk directions of a walk section together with its route on the map.
     */
    public void showMapItemFlyout(ConnectionSection section, MapOverlay routeMapData, boolean animated) {
        // Only Transfer sections get a flyout; any other section, null included, changes nothing.
        if (section instanceof Transfer) {
            showFlyout(new WalkDirectionsFlyout(screenContext.getContext(), (Transfer) section, this, routeMapData, false), animated);
        }
    }

    /**
     * Sets up the live map controller of the screen (its flyouts and map settings read it); it asks
     * for vehicles only while the live map is on.
     */
    public void updateMapSelection() {
        // Created at most once. Without a component yet, only the menu is refreshed.
        if (mapSelection == null && mapComponent != null) {
            mapSelection = new LiveMapController(this, screenContext, mapComponent, null);
        }
        updateMenu();
    }

    public void showFlyoutAnimated(MapFlyout provider, boolean trackRequest) {
        // Always animated.
        showFlyout(provider, true);
    }

    public void hideFlyout() {
        showFlyout(null, true);
    }

    // --- events ---

    public void removeMapEventListener(MapEventListener listener) {
        mapEvents.removeListener(listener);
    }

    /**
     * Listeners of one kind of map event, called in the order they were added.
     */
    public static class EventList<T> {
        /**
         * Copy-on-write, so listeners can be added or removed while an event loop runs; each loop
         * sees the list as it was when it started.
         */
        public final List<T> listeners = new CopyOnWriteArrayList<>();

        public void addListener(T listener) {
            // A listener is stored once, and adding it again keeps its first position.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(T listener) {
            listeners.remove(listener);
        }
    }

    /**
     * Hands the events of the map component to every listener of the screen.
     */
    public class MapEventRelay implements MapEventListener {
        /**
         * Each method forwards the event to the mapEvents listeners in the order they were added.
         */
        @Override
        public void onMapStateChanged() {
            for (MapEventListener l : mapEvents.listeners) l.onMapStateChanged();
        }

        @Override
        public void onOverlayClick(app.map.layers.model.LayerItem overlay) {
            for (MapEventListener l : mapEvents.listeners) l.onOverlayClick(overlay);
        }

        @Override
        public void onPointClick(app.map.layers.model.PointItem marker) {
            for (MapEventListener l : mapEvents.listeners) l.onPointClick(marker);
        }

        @Override
        public void onTrackSelected(app.map.layers.model.LiveItem routeItem) {
            for (MapEventListener l : mapEvents.listeners) l.onTrackSelected(routeItem);
        }

        @Override
        public void onRegionClick(app.map.layers.model.LocationItem marker) {
            // Region clicks are the only events that change the screen's own state. Unless
            // selection is locked, the region's location is selected without moving the camera,
            // and the listeners are told afterwards.
            if (!selectionState.isLocked()) {
                selectLocation(marker.location, false);
            }
            for (MapEventListener l : mapEvents.listeners) l.onRegionClick(marker);
        }

        @Override
        public void onPointMoved(map.livemap.MarkerInfoHost markerInfo, app.map.layers.model.PointItem marker) {
            for (MapEventListener l : mapEvents.listeners) l.onPointMoved(markerInfo, marker);
        }

        @Override
        public void onMapClosed() {
            for (MapEventListener l : mapEvents.listeners) l.onMapClosed();
        }

        @Override
        public void onPointRemoved(app.map.layers.model.PointItem pointItem) {
            for (MapEventListener l : mapEvents.listeners) l.onPointRemoved(pointItem);
        }

        @Override
        public void onRegionRemoved(app.map.layers.model.LocationItem locationItem) {
            for (MapEventListener l : mapEvents.listeners) l.onRegionRemoved(locationItem);
        }
    }

    /**
     * Puts the overlays of one connection section on the map and tells the delegate about them.
     */
    public class MapCallbackRelay implements MapOverlayListener {
        /**
         * May be null. bind passes whatever section it gets, and the overlay methods never read
         * it.
         */
        public final ConnectionSection section;
        public MapOverlayListener delegate;

        public MapCallbackRelay(ConnectionSection section, MapOverlayListener delegate) {
            this.section = section;
            this.delegate = delegate;
        }

        /** On the main thread: an overlay's load ends on its own thread, the map and the delegate's views take it there. */
        @Override
        public void addOverlay(MapOverlay overlay) {
            AppUtils.runOnMainThread(() -> {
                // Goes through addMapData, so an overlay arriving before a component exists is
                // buffered like any other.
                addMapData(overlay);
                if (delegate != null) {
                    delegate.addOverlay(overlay);
                }
            });
        }

        @Override
        public void removeOverlay(MapOverlay overlay) {
            AppUtils.runOnMainThread(() -> {
                removeMapData(overlay);
                if (delegate != null) {
                    delegate.removeOverlay(overlay);
                }
            });
        }

        @Override
        public void postAfter(int millies, Runnable runnable) {
            // Queued on the current root view. Before a view exists only the delegate, if any, can
            // schedule it.
            if (rootView != null) {
                rootView.postDelayed(runnable, millies);
            }
            if (delegate != null) {
                delegate.postAfter(millies, runnable);
            }
        }

        @Override
        public void showNotification(int text, Runnable task) {
            // Routed to the hint manager only while pendingHints is non-empty. Before the first
            // view and after onDestroyView the task goes straight to BackgroundExecutor.executor.
            if (hintDispatcher != null && !hintDispatcher.pendingHints.isEmpty()) {
                hintDispatcher.addBackgroundTask(text, task);
            } else {
                BackgroundExecutor.executor.execute(task);
            }
            if (delegate != null) {
                delegate.showNotification(text, task);
            }
        }
    }

    /**
     * Switches the map between map and list presentation.
     */
    public interface ListModeController {
        void enterListMode();

        void exitListMode();
    }

    /**
     * The list mode of the map: the stations of the map's area listed in the flyout, the map's
     * content in its list state; back on the map, the list closes.
     */
    public class StationListMode implements ListModeController {
        @Override
        public void enterListMode() {
            // Switches the content to its list state first, then opens a StationListFlyout built
            // with this screen's modeController.
            mapContent.setMode("LIST");
            showFlyoutAnimated(new StationListFlyout(screenContext.getContext(), BasicMapScreen.this, modeController), true);
        }

        @Override
        public void exitListMode() {
            mapContent.setMode("MAP");
            // Only a station list flyout is closed, so a location flyout opened meanwhile stays
            // open.
            if (getCurrentFlyout() instanceof StationListFlyout) {
                hideFlyout();
            }
        }
    }

    /**
     * The mode and the active layers of the map.
     */
    public static class MapState {
        /**
         * Replaced on each onCreateView with a controller over the current component.
         */
        public ActiveLayerController layerController;
        public MapMode currentMode;
    }

    /**
     * The selected location; while locked, nothing new is selected from the map.
     */
    public static class SelectionState {
        public Location selected;
        /**
         * Read only by MapEventRelay.onRegionClick. selectLocation ignores it, so code can still
         * select while it is locked.
         */
        public boolean locked;

        public boolean isLocked() {
            return locked;
        }
    }

    public static class MenuOptions {
        public boolean restoreEntries = true;
    }

    /**
     * The state of the screen that its map content binds to.
     */
    public class MapViewModel {
        /**
         * Built with the screen, so it exists before any view or configuration.
         */
        public final FeedbackController feedbackController = new FeedbackController();
    }

    /**
     * Whether the map configuration offers map feedback.
     */
    public class FeedbackController {
        /**
         * Starts false and changes only when observeEnabled runs. It stays false if mapConfig has
         * not been loaded by then.
         */
        public final MutableLiveData<Boolean> enabled = new MutableLiveData<>(false);

        public void observeEnabled() {
            // setValue must run on the main thread, as LiveData requires.
            enabled.setValue(mapConfig != null && mapConfig.isFeedbackEnabled());
        }
    }
}
