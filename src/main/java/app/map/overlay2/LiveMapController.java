/*
 * Drives the live vehicle layer of a map screen: a refresher thread periodically requests vehicle
 * positions for the visible area or for the active route or stop filter, and reconciles them with
 * a shared marker map keyed by each route identity's key. A second thread moves every marker along
 * its segment every 34 ms at zoom 12 and above, and less often below, hiding or removing markers
 * outside the view. Both threads compute off the UI thread and post every marker change through a
 * main-looper handler. Lifecycle and map events, received through listeners registered in the
 * constructor, record the visible corners and zoom, start or stop both threads, and open journey
 * flyouts for tapped vehicles.
 */
package app.map.overlay2;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.SimpleAdapter;


import app.base.AppConfig;
import app.base.ScreenHost;
import app.base.ServerException;
import app.push.Connection;
import app.push.DateTime;
import app.push.Product;
import app.push.Segment;
import app.push.Stop;
import app.journey.request.JourneyRequestParams;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.talnolor.journey.HciClient;
import app.map.LiveMapItem;
import app.map.MapMarker;
import app.map.PolylineOverlay;
import app.map.layer.LiveMapSettings;
import app.map.layer.MapOverlay;
import app.map.layer.MapProvider;
import app.map.layers.model.LayerItem;
import app.map.layers.model.LifecycleItem;
import app.map.layers.model.LiveItem;
import app.map.layers.model.PointItem;
import app.map.flyout.JourneyFlyout;
import app.map.flyout.MapFlyout;
import app.livemap.icons.ArrowBitmapFactory;
import app.livemap.icons.LiveMapIconProvider;
import app.livemap.icons.MapCameraController;
import app.map.overlay.HaitiLayerProvider;
import app.map.listener.MapEventAdapter;
import app.map.listener.MapEventListener;
import app.map.listener.MapSelectionListener;
import map.livemap.MarkerInfoHost;
import app.map.ui.LiveMapContext;
import app.map.ui.LiveMapHintListener;
import app.map.ui.ProductFilterSource;
import app.map.api.MapController;
import app.map.api.MapOptions;
import app.talnolor.request.GeoPosRequestBuilder;
import app.storage.KeyValueStore;
import app.storage.StorageManager;
import app.screens.ConfirmDialogBuilder;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.data.TalnolorDataTypes.MapHintType;
import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.maps.flyout.Flyout;
import de.talnolor.maps.pojo.BoundingBox;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.LiveMapProduct;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.LiveMapButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/// <summary>
/// Controller for handling of live map on the map screen.
/// </summary>
public class LiveMapController implements LiveMapSettings.Listener {
    /// <summary>
    /// Characteristics of the active filter
    /// </summary>
    public class FilterState {
        /// <summary>
        /// Route reference
        /// </summary>
        public Connection route;

        /// <summary>
        /// Stop reference
        /// </summary>
        public Stop stop;

        public FilterState() {
        }

        /// <summary>
        /// Filtering enabled indicator
        /// </summary>
        public boolean isFilterActive() {
            // A filter counts as active once updateFilter has stored a route or a stop. While
            // neither is set, the refresher queries by product mask instead of by route or stop.
            return hasRoute() || hasStop();
        }

        /// <summary>
        /// Indicator for the filtering by route.
        /// </summary>
        public boolean hasRoute() {
            // Set only through updateFilter, which stores a route only when the configuration
            // allows it.
            return route != null;
        }

        /// <summary>
        /// Indicator for the filtering by stop.
        /// </summary>
        public boolean hasStop() {
            // Set only through updateFilter, like the route, so both are cleared together when no
            // configured filter matches.
            return stop != null;
        }

        /// <summary>
        /// Indicator for the configured connection filter.
        /// </summary>
        public boolean hasConnectionFilter() {
            // Reads the map configuration on every call, so the result follows the current
            // configuration. It is false when the configuration has no live map section. Together
            // with hasJourneyFilter it decides in updateFilter whether a passed route or stop is
            // kept.
            return mapScreen.mapConfig.getLiveMap() != null
                    && mapScreen.mapConfig.getLiveMap().getConnectionFilter();
        }

        /// <summary>
        /// Indicator for the configured journey filter.
        /// </summary>
        public boolean hasJourneyFilter() {
            // Same rule as hasConnectionFilter, for the journey filter flag. It pairs with a stop,
            // while the connection filter pairs with a route.
            return mapScreen.mapConfig.getLiveMap() != null
                    && mapScreen.mapConfig.getLiveMap().getJourneyFilter();
        }

        /// <summary>
        /// Route shape information
        /// </summary>
        public GeoPoint[] routeShape;

        /// <summary>
        /// Positions of the filtered vehicles.
        /// </summary>
        public List<GeoPoint> trackPoints = new LinkedList<>();

        /// <summary>
        /// Map area still has to be fitted to the filter result.
        /// </summary>
        public volatile boolean pointsPending;

        /**
         * Button handed in by the constructor. The shown code only stores it here.
         */
        public LiveMapButton button;
    }

    /// <summary>
    /// Background thread for refreshing the live data.
    /// </summary>
    public class DataRefreshController {
        /// <summary>
        /// Scheduler thread for refreshing the data.
        /// </summary>
        public volatile DataRefresher thread;

        public DataRefreshController() {
        }

        /// <summary>
        /// Start the data refresh thread.
        /// </summary>
        public void start() {
            // Stopping first flags any running refresher, so repeated starts, for example from
            // refreshState on every resume, leave only the newest thread issuing requests. The old
            // thread still finishes its current pass and wait before it sees the flag.
            stop();
            thread = new DataRefresher();
            // A new Runnable and Thread are created on every start, because a stopped refresher's
            // flag is never reset.
            new Thread(thread).start();
        }

        /// <summary>
        /// Stop the data refresh thread.
        /// </summary>
        public void stop() {
            if (thread != null) {
                // The flag is set under the refresher's monitor, the same lock its wait uses. With
                // no notify here, the thread sees the flag only after its pending wait of up to
                // ten seconds ends.
                synchronized (thread) {
                    thread.stopped = true;
                }
            }

            // Cleared even when nothing was running, so a wake after stop starts a new thread
            // rather than signalling the stopped one.
            thread = null;
        }

        /// <summary>
        /// Trigger a new refresh request.
        /// </summary>
        public void wake() {
            // Wakes a waiting refresher at once and marks the request, so a wake that arrives
            // while the thread is busy still shortens its next wait to one second. With no thread,
            // for example after a pause, it starts one instead.
            if (thread != null) {
                synchronized (thread) {
                    thread.refreshRequested = true;
                    thread.notify();
                }
            } else {
                start();
            }
        }
    }

    /// <summary>
    /// Background thread for animation of replacing the live data for each item.
    /// </summary>
    public class MarkerUpdateController {
        /// <summary>
        /// Thread for the updating markers for data layer.
        /// </summary>
        public volatile MarkerUpdater thread;

        public MarkerUpdateController() {
        }

        /// <summary>
        /// Start the marker update thread.
        /// </summary>
        public void start() {
            // Same single-thread rule as the refresher: the previous updater is flagged before the
            // new one starts.
            stop();
            thread = new MarkerUpdater();
            new Thread(thread).start();
        }

        /// <summary>
        /// Stop the marker update thread.
        /// </summary>
        public void stop() {
            if (thread != null) {
                synchronized (thread) {
                    thread.stopped = true;
                    // The reference is dropped inside the block that still holds the old thread's
                    // monitor, so later wake calls start a new updater instead of notifying the
                    // stopped one.
                    thread = null;
                }
            }
        }

        /// <summary>
        /// Trigger a new refresh request.
        /// </summary>
        public void wake() {
            if (thread != null) {
                synchronized (thread) {
                    // Ends the updater's current wait, which can last several seconds at low zoom,
                    // so a changed selection or new positions are drawn at once.
                    thread.notify();
                }
            } else {
                start();
            }
        }
    }

    /// <summary>
    /// Data refresh thread handler.
    /// </summary>
    public class DataRefresher implements Runnable {
        /// <summary>
        /// Stopping request for the thread.
        /// </summary>
        public volatile boolean stopped;

        /// <summary>
        /// Replace the data request.
        /// </summary>
        public volatile boolean refreshRequested;

        public DataRefresher() {
        }

        /// <summary>
        /// Data loading handler.
        /// </summary>
        @Override
        public void run() {
            // Each pass builds one position request, diffs the result against the marker map and
            // then waits. The loop exits only through the stopped flag set by
            // DataRefreshController.stop.
            while (!stopped) {
                // Requests are made only when onOverlayClick has recorded at least two corner
                // points and the screen is resumed and visible. Otherwise the pass goes straight
                // to waiting.
                if (routePoints != null && routePoints.length >= 2 && mapScreen.resumed && mapScreen.getUserVisibleHint()) {
                    BoundingBox bb = null;

                    // Fetch the bounds
                    if (filterState.isFilterActive()) {
                        // Try to use the bounds of the map configuration.
                        MapProvider map = mapScreen.mapConfig;
                        // With a route or stop filter, the query is not limited to the visible
                        // area. It uses the configured map bounds, falling back to the maximum
                        // bounds, and bb stays null only when neither exists.
                        bb = map != null && map.getBoundingBox() != null ? map.getBoundingBox() : null;

                        // Fall back to the full map bounds
                        if (bb == null && map != null && map.getMaxBoundingBox() != null) {
                            bb = map.getMaxBoundingBox();
                        }
                    }

                    // Without configured bounds, the first two corners of the visible area give
                    // the box in E6 units. Min and max are taken, so corner order does not matter:
                    // latitudes 52500000 and 52400000 give minLatE6 52400000 and maxLatE6
                    // 52500000.
                    int minLatE6 = bb != null ? bb.getMinLatitude() : Math.min(routePoints[0].getLatitudeE6(), routePoints[1].getLatitudeE6());
                    int maxLatE6 = bb != null ? bb.getMaxLatitude() : Math.max(routePoints[0].getLatitudeE6(), routePoints[1].getLatitudeE6());
                    int minLngE6 = bb != null ? bb.getMinLongitude() : Math.min(routePoints[0].getLongitudeE6(), routePoints[1].getLongitudeE6());
                    int maxLngE6 = bb != null ? bb.getMaxLongitude() : Math.max(routePoints[0].getLongitudeE6(), routePoints[1].getLongitudeE6());
                    // Taken once before the request, so every segment in this pass is seeked and
                    // sampled at the same instant.
                    long now = new DateTime().getMillis();

                    // Compile a new request
                    JourneyRequestParams params = new JourneyRequestParams();
                    params.productBits = new int[]{minLngE6, maxLngE6, minLatE6, maxLatE6}; // order: left, right, bottom, top
                    params.timeOffset = 256;
                    params.setDateTime((DateTime) null, true);
                    params.changeTimeMin = 30000;
                    params.maxChanges = 5000;

                    // Include the product modes.
                    if (!filterState.isFilterActive()) {
                        // Build product mask
                        int prodMask = 0;
                        // The product mask is built only when no filter is active, so a route or
                        // stop query goes out without a product restriction. This first loop
                        // collects the bits of products the user left enabled.
                        List<LiveMapProduct> products = settings.products;
                        if (products != null) {
                            for (LiveMapProduct p : products) {
                                if (p.getEnabled()) {
                                    prodMask |= p.getProdBitsDecimal();
                                }
                            }
                        }
                        // Check if we can display that product at the current zoom.
                        int maxProdMask = 0;
                        LiveMapSettings liveMapSettings = settings;
                        float curZoom = zoom;
                        List<LiveMapProduct> liveMapProducts = liveMapSettings.products;
                        if (liveMapProducts != null) {
                            for (LiveMapProduct p : liveMapProducts) {
                                // A product counts at this zoom when it has no minimum zoom level
                                // or its minimum is at or below the current zoom.
                                if (p.getMinZoomlevel() == null || p.getMinZoomlevel() <= curZoom) {
                                    maxProdMask |= p.getProdBitsDecimal();
                                }
                            }
                        }

                        // Check the intersection.
                        prodMask &= maxProdMask;

                        // Example: product A with bits 1, enabled, no minimum zoom, and product B
                        // with bits 4, enabled, minimum 12, at zoom 10 give prodMask 5 and
                        // maxProdMask 1, so 1 is sent. When nothing survives the intersection, the
                        // user is told to check the filter, but the request still goes out with an
                        // empty mask.
                        if (prodMask == 0) {
                            mapScreen.showNotification(R.string.haf_error_livemap_check_filter);
                        }
                        // The mask is handed over in the form produced by
                        // UiHelpers.toReversedBinary.
                        params.setProductsField(UiHelpers.toReversedBinary(prodMask));
                    }

                    // The position mode comes from the settings, which the constructor may have
                    // restored from the stored user preferences.
                    params.trainPosMode = settings.zugPosMode;

                    // Handle the filter settings and setup of the reference item.
                    LiveMap map = mapScreen.mapConfig.getLiveMap();
                    // A configuration that forces realtime-only vehicles sets fuzzy regardless of
                    // the user's choice. Otherwise fuzzy is true exactly when the trinas state is
                    // Deactivated.
                    if (map != null && map.getForceOnlyTrainsWithRealtime()) {
                        params.fuzzy = true;
                    } else {
                        params.fuzzy = settings.trinasState == LiveMapSettings.TrinasState.Deactivated;
                    }
                    // The filter's stop and route travel with the request. Both are null when no
                    // filter is active.
                    params.journeyContext = filterState.stop;
                    params.connection = filterState.route;


                    LiveMap liveMap = mapScreen.mapConfig.getLiveMap();
                    // Station precedence: an explicit stationLocation wins. Otherwise the current
                    // location is used only when the live map has a station filter that is either
                    // not shown as a button or whose button has been selected. With no live map
                    // section there is no station.
                    Location station = liveMap == null ? null
                            : stationLocation != null ? stationLocation : (liveMap.getStationFilter() && (!liveMap.getStationFilterAsButton() || stationSelected) ? mapScreen.getCurrentLocation() : null);
                    // The station number is sent as text. routeFilter stays null without a
                    // station.
                    params.routeFilter = station == null ? null : "" + station.getStationNumber();
                    LiveMap filterLiveMap = mapScreen.mapConfig.getLiveMap();
                    if (filterLiveMap != null) {
                        params.uicFilterValue = filterLiveMap.getUicFilter();
                    }

                    List<Segment> segments;
                    // Being offline does not skip the request. The device-offline notification
                    // appears only when the MAP_OFFLINE_INDICATOR setting is false, and its
                    // default is true.
                    if (!AppUtils.isNetworkConnected(context)) {
                        if (!MainConfig.instance.settings.getBoolean("MAP_OFFLINE_INDICATOR", true)) {
                            mapScreen.showNotification(R.string.haf_error_code_DEVICE_OFFLINE);
                        }
                    } else {
                        // When online, a loading hint is shown on the screen while the request
                        // runs.
                        mapScreen.hintDispatcher.addHint(TalnolorDataTypes.MapHintType.LOADING_INDICATOR, R.string.haf_map_notification_livemap);
                    }

                    // Load the vehicle positions
                    HttpRequestTask httpTask = new HttpRequestTask(context);
                    // Positions are requested only when isHciEnabled is true. Otherwise segments
                    // stay null and this pass changes no markers.
                    if (MainConfig.instance.isHciEnabled()) {
                        try {
                            GeoPosRequestBuilder connection = HciHelper.createStationConfig(context);
                            // A ring request is built when the parameters carry a start location,
                            // and a positions request otherwise.
                            HCIRequest request = params.startLocation != null ? connection.buildGeoRing(params) : connection.buildGeoPositions(params);

                            segments = connection.geoHelper.parseJourneys(new HciClient(context).execute(httpTask, request, null));
                        } catch (Throwable t) {
                            // Any Throwable ends in null segments, so the loop keeps running after
                            // failures. A ServerException also cancels the HTTP task.
                            if (t instanceof ServerException) {
                                httpTask.cancel();
                            }
                            segments = null;
                        }
                    } else {
                        segments = null;
                    }

                    // Results are dropped when the refresher was stopped during the request, so a
                    // stopped refresher does not touch the markers again.
                    if (!stopped && segments != null) {
                        // Fetch the existing map markers
                        Map<String, MarkerInfoHost> curMarkers;
                        // A snapshot copy of the marker map. Every key present in the response is
                        // removed from it, so what remains afterwards are vehicles no longer
                        // reported, which the second loop deletes.
                        curMarkers = new HashMap<>(markers);

                        // Add or update the markers.
                        for (int i = 0; i < segments.size(); i++) {
                            final Segment segment = segments.get(i);
                            // offset is the segment's position in the response. It later breaks
                            // z-index ties between markers of the same sort order.
                            final int offset = i;

                            // Set the marker to its base location.
                            segment.seek(now);

                            // Record the position of the filtered vehicles.
                            if (filterState.pointsPending && filterState.isFilterActive()
                                    && (segment.isClosed() || filterState.hasStop())) {
                                // Only closed segments, or any segment under a stop filter,
                                // contribute a point, and only while the map still has to be
                                // fitted to the filter.
                                GeoPoint trackPoint = segment.findPoint(now, null, true);
                                if (trackPoint != null) {
                                    filterState.trackPoints.add(trackPoint);
                                }
                            }

                            if (stopped) {
                                break;
                            }

                            // When the live map turns inactive mid-pass, markers of segments not
                            // yet reached stay in curMarkers and are removed by the loop below.
                            if (!isLiveMapActive()) {
                                break;
                            }


                            // The route identity key ties the response to the marker map and to
                            // selectedId. The same vehicle in the next response yields the same
                            // key, so its marker is updated instead of recreated.
                            String key = getStationKey(LiveMapController.this, segment);
                            curMarkers.remove(key);
                            final MarkerInfoHost curMarker = markers.get(key);
                            // Evaluated here on the refresher thread, so the posted update uses
                            // the selection as it was at this point.
                            final boolean selected = (selectedId != null && selectedId.equals(key));

                            if (curMarker != null) {
                                // Update the existing marker.
                                curMarker.getMarkerData().overlay = segment;
                                // Z-index is offset times 1/256 plus the item's sort order. The
                                // fourth segment, offset 3, with sort order 2 gets 2.01171875, so
                                // sort order dominates and response order breaks ties while
                                // offsets stay below 256.
                                handler.post(() -> curMarker.setZIndex((offset) * (1/256.0f) + curMarker.getMarkerData().sortOrder));

                                // Optionally replace the marker icon
                                int oldHint = curMarker.getMarkerData().iconHash;
                                // A stored hash of 0 skips icon replacement for this marker.
                                // Otherwise the icon is rebuilt only when the hash computed from
                                // product and segment differs from the stored one.
                                if (oldHint != 0) {
                                    LiveMapProduct p = curMarker.getMarkerData().product;
                                    int newHint = iconProvider.iconHash(p, segment);

                                    if (oldHint != newHint) {
                                        LiveMapIconProvider.IconSpec icon = iconProvider.createIcon(p, segment, false, filterState.hasRoute());

                                        // The target size in pixels is read from the product icon
                                        // dimension.
                                        int resId = context.getResources().getDimensionPixelSize(R.dimen.haf_map_marker_livemap_product_icon_size);
                                        // Icon choice: a resource id is loaded and scaled,
                                        // otherwise a supplied bitmap is scaled. A null spec, or
                                        // one with neither, yields null; then only the time label,
                                        // and the ring when enabled, are refreshed.
                                        final Bitmap replacedIcon = icon == null ? null : icon.resId != 0 ?
                                                ImageUtils.loadScaledBitmap(context, icon.resId, resId) : icon.bitmap != null ?
                                                ImageUtils.scaleBitmap(context, icon.bitmap, resId) :
                                                null;

                                        // Re-checks isLiveMapActive on the UI thread, because the
                                        // live map may have been switched off between posting and
                                        // running.
                                        final Runnable applyUpdate = () -> {
                                            if (isLiveMapActive()) {
                                                curMarker.setTimeVisible(selected, context);
                                                if (replacedIcon != null) {
                                                    curMarker.setRealtimeIcon(replacedIcon);
                                                }
                                                // The ring icon is redrawn only when the
                                                // LIVEMAP_MARKER_REALTIME_RING setting is true. Its
                                                // default is false.
                                                if (AppConfig.instance.settings.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)) {
                                                    curMarker.setIcon(ringFactory.createBitmap(segment, filterState.hasRoute(), context));
                                                }
                                            }
                                        };

                                        // On UI thread, replace the icon.
                                        handler.post(applyUpdate);
                                        // The hash is stored at once on this thread, so the next
                                        // pass compares against the new icon even if the posted
                                        // update has not run yet.
                                        curMarker.getMarkerData().iconHash = newHint;
                                    }
                                }
                            } else {
                                // Create a new marker if we found an icon.
                                LiveMapProduct p = iconProvider.findProduct(segment);
                                // New markers appear only for segments whose product the icon
                                // provider finds and that product is enabled. Other segments get
                                // no entry in markers and are therefore never animated.
                                if (p != null && p.getEnabled()) {
                                    LiveMapIconProvider.IconSpec icon = iconProvider.createIcon(p, segment, false, filterState.hasRoute());
                                    if (icon != null) {
                                        // The item carries the segment, the icon as resource id or
                                        // bitmap, the ring bitmap, the icon hash and the product.
                                        // Later passes compare the hash, and the updater moves the
                                        // marker along the segment.
                                        final LiveMapItem item = new
                                                LiveMapItem(segment, icon.resId, icon.bitmap, 0,
                                                ringFactory.createBitmap(segment,
                                                        filterState.hasRoute(), context), icon.hashCode, p);



                                        // Run the addition on the UI thread.
                                        handler.post(() -> {
                                            // Also checks that the map fragment is still attached,
                                            // because the post may run after the screen was
                                            // detached.
                                            if (isLiveMapActive() && markerLayer.getMapFragment().isAdded()) {
                                                MarkerInfoHost marker = markerLayer.addMarker(item);
                                                updateMarkerFlags(LiveMapController.this, marker);
                                                // Initial heading from the segment's direction index
                                                // through directionDegrees, minus 45 degrees, the
                                                // same correction the updater applies each frame.
                                                marker.setRotation(directionDegrees(segment.getOffset()) - 45.0f);
                                                // While a selection is active, only the marker whose
                                                // key equals selectedId is shown.
                                                marker.setVisible(!selectionActive
                                                        || (selectedId != null && selectedId.equals(key)));
                                                marker.setZIndex(offset * (1/256.0f) +item.sortOrder);
                                                marker.setTimeVisible(selected, context);
                                                // The marker enters the shared map only here on the
                                                // UI thread. Until this post runs, the updater and
                                                // the next refresh do not see it.
                                                markers.put(key, marker);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        // Optionally remove outdated markers.
                        for (Map.Entry<String, MarkerInfoHost> key : curMarkers.entrySet()) {
                            // Stops scheduling removals once the refresher is being stopped.
                            if (stopped) {
                                break;
                            }

                            final String keyV = key.getKey();
                            // The segment is read now because removeMarker identifies the marker
                            // by its segment.
                            final Segment toDelete = key.getValue().getMarkerData().overlay;

                            handler.post(() -> {
                                // Check if this is still true.
                                boolean isStillNew = selectedId == null || !selectedId.equals(getStationKey(LiveMapController.this, toDelete));

                                // The vehicle is kept if it became the selected one in the
                                // meantime, so the selected marker does not vanish when it drops
                                // out of a response.
                                if (isStillNew && markerLayer.getMapFragment().isAdded()) {
                                    markerLayer.removeMarker(toDelete);
                                    markers.remove(keyV);
                                }
                            });
                        }

                        // The map is fitted once per filter change: the route shape plus the
                        // collected vehicle positions become the bounding points.
                        if (filterState.pointsPending && filterState.isFilterActive()) {
                            // Check if we have a route shape to remodel.
                            GeoPoint[] routeShape = filterState.routeShape;
                            List<GeoPoint> trackPoints = filterState.trackPoints;
                            // Needs a shape of at least two points and at least one vehicle
                            // position. Otherwise pointsPending stays true and the fit is retried
                            // on the next pass.
                            if (routeShape != null && routeShape.length >= 2 && trackPoints != null && trackPoints.size() > 0) {
                                // Append the track points to the given track.
                                int ds = 0;
                                // Example: a shape of 40 points and 3 vehicle positions give a
                                // 43-point array with the shape first. The ds bound keeps the copy
                                // within the array if the list holds more entries than when the
                                // array was sized.
                                GeoPoint[] nextShape = new GeoPoint[routeShape.length + trackPoints.size()];
                                System.arraycopy(routeShape, 0, nextShape, ds, routeShape.length);
                                ds += routeShape.length;
                                for (GeoPoint pt : trackPoints) {
                                    if (ds < nextShape.length) {
                                        nextShape[ds++] = pt;
                                    }
                                }

                                // Enable the new shape.
                                if (nextShape.length > 0) {
                                    MapOptions options = new MapOptions();
                                    options.boundingPoints = nextShape;
                                    options.setRotationEnabled(true);
                                    mapScreen.applyMapUpdate(options);
                                }
                                filterState.pointsPending = false;
                            }
                        }
                        // The marker thread is woken so new positions appear without waiting for
                        // its next animation step. The wake runs on the UI thread and only while
                        // this refresher is still running and the screen is resumed.
                        handler.post(() -> {
                            if (!stopped && resumed) {
                                markerUpdater.wake();
                            }
                        });
                    }
                }

                // Wait for the next iteration.
                try {
                    // The wait is one second after a wake request or while the screen is not
                    // visible, and ten seconds otherwise. notify from wake ends it early, and the
                    // monitor taken here is the same lock the controller's synchronized blocks
                    // use.
                    synchronized (this) {
                        if (refreshRequested || !mapScreen.getUserVisibleHint()) {
                            wait(1000);
                        } else {
                            wait(10000);
                        }
                    }
                } catch (InterruptedException ignored) {
                }
                // Cleared after every wait, so a wake consumed by this wait does not also shorten
                // the next one. A wake arriving mid-pass stays set until the next wait check and
                // gives a one-second wait.
                refreshRequested = false;
            }
        }
    }

    /// <summary>
    /// Smooth marker updater
    /// </summary>
    public class MarkerUpdater implements Runnable {
        /// <summary>
        /// Stopping request for the thread.
        /// </summary>
        public volatile boolean stopped;

        public MarkerUpdater() {
        }

        /// <summary>
        /// Sub-second animation
        /// </summary>
        @Override
        public void run() {
            // Each frame computes every marker's position at the current time from its segment and
            // posts the result, with no network work. It does not check resumed; the PAUSE
            // lifecycle event stops it instead.
            while (!stopped) {
                // Get the current time and marker list.
                if (routePoints != null && routePoints.length >= 2 && mapScreen.getUserVisibleHint()) {
                    // Always uses the visible corners, even under a filter, so markers outside the
                    // current view are taken off the map.
                    int minLatE6 = Math.min(routePoints[0].getLatitudeE6(), routePoints[1].getLatitudeE6());
                    int maxLatE6 = Math.max(routePoints[0].getLatitudeE6(), routePoints[1].getLatitudeE6());
                    int minLngE6 = Math.min(routePoints[0].getLongitudeE6(), routePoints[1].getLongitudeE6());
                    int maxLngE6 = Math.max(routePoints[0].getLongitudeE6(), routePoints[1].getLongitudeE6());
                    long now = new DateTime().getMillis();
                    // The ConcurrentHashMap may be iterated while other threads put and remove
                    // entries. The iterator may or may not see changes made during the frame.
                    Iterator<Map.Entry<String, MarkerInfoHost>> iter = markers.entrySet().iterator();
                    // One-element array used as an out parameter. findPoint can write an index
                    // into it, which is then passed to directionDegrees.
                    int[] offsetOut = new int[]{0};

                    // Use the available markers.
                    while (iter.hasNext() && !stopped) {
                        Map.Entry<String, MarkerInfoHost> entry = iter.next();
                        String key = entry.getKey();
                        final MarkerInfoHost marker = entry.getValue();

                        if (marker == null) {
                            continue;
                        }
                        final LiveMapItem data = marker.getMarkerData();
                        final Segment segment = data.overlay;
                        if (key == null) {
                            continue;
                        }
                        LiveMapProduct product = marker.getMarkerData().product;
                        // Sampled with now fixed for the whole frame. A null point leaves the
                        // marker untouched this frame.
                        final GeoPoint point = segment.findPoint(now, offsetOut, true);
                        final int index = offsetOut[0];
                        if (point == null) {
                            continue;
                        }

                        // Should the item be visible?
                        if (!isLiveMapActive() || point.getLongitudeE6() < minLngE6 || point.getLongitudeE6() > maxLngE6
                                || point.getLatitudeE6() < minLatE6 || point.getLatitudeE6() > maxLatE6
                                || (product != null && !product.getEnabled() && (selectedId == null || !selectedId.equals(getStationKey(LiveMapController.this, segment))))) {
                            // Removal applies when the live map is off, when the position lies
                            // outside the visible box, or when the product is disabled. A disabled
                            // product's vehicle survives only while selected. The post re-checks
                            // the selection because it may change before the post runs.
                            handler.post(() -> {
                                if (selectedId == null || !selectedId.equals(getStationKey(LiveMapController.this, segment))) {
                                    markerLayer.removeMarker(segment);
                                    markers.remove(key);
                                }
                            });
                        } else {
                            // Last but not least, update the marker state itself.
                            handler.post(() -> {
                                // Assign the position of the marker.
                                marker.setPosition(point);
                                // Heading example: index 0 gives 90 minus 45, that is 45 degrees;
                                // index 8 gives 0 minus 45, that is -45.
                                float heading = directionDegrees(index) - 45f;
                                marker.setRotation(heading);

                                String stationKey = getStationKey(LiveMapController.this, segment);
                                boolean isSelected = selectedId != null && selectedId.equals(stationKey);
                                marker.setTimeVisible(isSelected, context);

                                // Highlight selected marker only.
                                boolean visible = selectionActive ? selectedId != null && selectedId.equals(stationKey) : true;
                                // With selectionActive, only the selected vehicle stays visible;
                                // otherwise all are shown.
                                marker.setVisible(visible);
                                // Flags are recomputed every frame, so a zoom change switches line
                                // numbers or realtime hints without waiting for a refresh.
                                updateMarkerFlags(LiveMapController.this, marker);
                                if (isSelected && selectedId != null) {
                                    // Each frame hands the selected marker to the presenter again,
                                    // so the info presenter follows the moving vehicle.
                                    infoPresenter.focusMarker(markers.get(selectedId));
                                }
                            });
                        }
                    }
                }

                // Wait for the next iteration, longer on low zoom levels.
                long wait = 34;
                // Frame interval: 34 ms from zoom 12 up, otherwise (11 - zoom) * 250 + 1000 ms.
                // Zoom 11 gives 1000, zoom 5 gives 2500 and zoom 0 gives 3750. The zoom is
                // truncated, so 11.9 counts as 11.
                int zoomLevel = (int) zoom;
                if (zoomLevel < 12) {
                    wait = (11 - Math.min(11, zoomLevel)) * 250 + 1000;
                }
                try {
                    synchronized (this) {
                        // Checking stopped under the monitor means no wait starts after stop has
                        // set the flag under the same lock. wake's notify ends the wait early.
                        if (!stopped) {
                            wait(wait);
                        }
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Flag values: nothing below zoom 10. From zoom 10, line numbers activated give 1, and legacy
     * rendering with the realtime hint adds 2, so the value passed to setProductColor ranges from
     * 0 to 3.
     */
    public static void updateMarkerFlags(LiveMapController controller, MarkerInfoHost marker) {
        int flags = 0;

        if (controller.zoom >= 10) {
            if (controller.settings.lineState == LiveMapSettings.LineNumberState.Activated) {
                flags = 1;
            }

            LiveMap liveMap = controller.mapScreen.mapConfig.getLiveMap();
            if (controller.mapScreen.mapConfig.isLegacyRendering() && liveMap != null && liveMap.getDrawRealtimeHint()) {
                flags += 2;
            }
        }
        marker.setProductColor(flags, controller.context);
    }

    /// <summary>
    /// Parent context.
    /// </summary>
    public final Context context;

    /// <summary>
    /// Parent screen host.
    /// </summary>
    public final ScreenHost containerView;


    /// <summary>
    /// Map view.
    /// </summary>
    public final BasicMapScreen mapScreen;


    /// <summary>
    /// Knowledge about the track markers.
    /// </summary>
    public Map<String, MarkerInfoHost> markers = new ConcurrentHashMap<>();

    /// <summary>
    /// Handler of the main thread.
    /// </summary>
    public Handler handler = new Handler(Looper.getMainLooper());

    /// <summary>
    /// Data refresh controller
    /// </summary>
    public DataRefreshController dataRefresher = new DataRefreshController();

    /// <summary>
    /// Background thread for the visual updates.
    /// </summary>
    public MarkerUpdateController markerUpdater = new MarkerUpdateController();

    /// <summary>
    /// Current filter characteristics
    /// </summary>
    public FilterState filterState = new FilterState();

    /// <summary>
    /// Manual activation state.
    /// </summary>
    public boolean enabled;

    /// <summary>
    /// Assigned layer provider.
    /// </summary>
    public final MapController markerLayer;

    /**
     * Network line layer, created in the constructor only when the configuration has a network
     * layer. updateLayer adds or removes it on resume and pause.
     */
    public HaitiLayerProvider lineLayer;

    /// <summary>
    /// Background image factory.
    /// </summary>
    public ArrowBitmapFactory ringFactory;

    /// <summary>
    /// Station used as filter.
    /// </summary>
    public Location stationLocation;

    /// <summary>
    /// Station filter activated by button.
    /// </summary>
    public volatile boolean stationSelected;

    /// <summary>
    /// Corners of the visible map area.
    /// </summary>
    public volatile GeoPoint[] routePoints;

    /// <summary>
    /// Current zoom level.
    /// </summary>
    public volatile float zoom = 0;

    /// <summary>
    /// Converts a direction index (32 steps) into degrees.
    /// </summary>
    public float directionDegrees(int index) {
        // 32 steps of 11.25 degrees, turned into 90 minus the step angle and wrapped into 0 to
        // 360. Index 0 gives 90, index 8 gives 0, index 16 gives -90 and then 270, and index 31
        // gives 101.25.
        float dir = index * 360f / 32f;
        float orientationRotation = -90f;
        float degrees = (-1) * (dir + orientationRotation);
        if (degrees < 0) {
            degrees = degrees + 360f;
        }
        // For indexes 0 to 31 the value is already in range here. This second wrap changes larger
        // indexes: index 41 gives -11.25 after the first wrap and 348.75 after this one.
        float deg = degrees;
        if (deg < 0) {
            deg = deg + 360f;
        } else if (deg > 360) {
            deg = deg - 360f;
        }
        float calcDegress = deg;
        return calcDegress;
    }

    /// <summary>
    /// Settings manager
    /// </summary>
    public LiveMapSettings settings;

    /// <summary>
    /// Selected location reference.
    /// </summary>
    public String selectedId;

    /// <summary>
    /// Visual marker info presenter
    /// </summary>
    public MapCameraController infoPresenter;

    /// <summary>
    /// Product filter overlay.
    /// </summary>
    public ProductFilterSource productOverlay;

    /// <summary>
    /// Show only the selected marker.
    /// </summary>
    public boolean selectionActive;

    /// <summary>
    /// Icon provider for the marker metadata.
    /// </summary>
    public LiveMapIconProvider iconProvider;

    /// <summary>
    /// Key of the marker for the given stop.
    /// </summary>
    public static String getStationKey(LiveMapController controller, Stop message) {
        // The key is the route identity's key, the same string used in markers and selectedId.
        // onTrackSelected checks getRouteIdentity for null before calling this.
        return message.getRouteIdentity().getKey();
    }

    /// <summary>
    /// Resumed state indicator
    /// </summary>
    public volatile boolean resumed = false;

    /// <summary>
    /// Clears the selection of the current element.
    /// </summary>
    public void clearSelection() {
        selectedId = null;
        // Waking the updater shows the deselection at the next frame instead of after a wait of
        // possibly several seconds.
        markerUpdater.wake();
    }

    /// <summary>
    /// Clear the selection when the map is clicked.
    /// </summary>
    public boolean clearOnDeselect = true;


    /// <summary>
    /// Lifecycle manager.
    /// </summary>
    public MapSelectionListener lifecycleListener = new MapSelectionListener() {
        @Override
        public void onItemSelected(LifecycleItem lifecycleItem) {
            // RESUME starts or stops both threads according to isLiveMapActive, and shows the
            // network layer when its setting allows.
            if (lifecycleItem.event == LifecycleItem.LifecycleEvent.RESUME) {
                resumed = true;
                refreshState();
                updateLayer(true);
            } else if (lifecycleItem.event == LifecycleItem.LifecycleEvent.PAUSE) {
                resumed = false;
                // Pausing stops both threads and hides the network layer. Markers stay in the map
                // and are updated again after a resume restarts the threads.
                dataRefresher.stop();
                markerUpdater.stop();

                updateLayer(false);
            } else if (lifecycleItem.event == LifecycleItem.LifecycleEvent.START && isLiveMapActive()) {
                LiveMapContext ctx = new LiveMapContext(context, mapScreen.mapConfig.getLiveMap());
                LiveMap config = ctx.liveMap;
                // On start of an active live map, a hint dialog is shown when the configuration
                // asks for it, unless the store livemaphintdontshowagain holds the string true
                // under that key. The listener receives the dialog's answer.
                if (config != null && config.getShowDialogHint()
                        && !"true".equals(StorageManager.openStore("livemaphintdontshowagain").getString("livemaphintdontshowagain"))) {
                    LiveMapHintListener listener = new LiveMapHintListener(ctx);
                    new ConfirmDialogBuilder(ctx.context, listener,
                            R.string.haf_hint,
                            R.string.haf_livemap_dialog_hint,
                            0,
                            R.string.haf_livemap_dialog_show_again,
                            R.string.haf_livemap_dialog_dont_show_again).dialog.show();
                }
            }
        }
    };

    /// <summary>
    /// Event handler for the map and marker events
    /// </summary>
    public MapEventListener clickListener = new MapEventAdapter() {
        /// <summary>
        /// Stores the visible area and zoom of the map.
        /// </summary>
        @Override
        public void onOverlayClick(LayerItem groundOverlayItem) {
            // Stores the visible corners only when at least two points arrive, so an incomplete
            // event keeps the previous area.
            GeoPoint[] points = groundOverlayItem.getPoints();
            if (points != null && points.length >= 2) {
                routePoints = points;
            }
            // zoom is taken from getMaxZoom and heading from getZoom of the event item. Both
            // threads read zoom, for product limits, marker flags and the frame interval.
            zoom = groundOverlayItem.getMaxZoom();
            heading = groundOverlayItem.getZoom();

            // A map change triggers an immediate refresh only while the live map is active and
            // resumed. It also starts the refresher if none is running.
            if (isLiveMapActive() && resumed) {
                dataRefresher.wake();
            }
        }


        @Override
        public void onPointClick(PointItem pointItem) {
            // Tapping elsewhere drops the selection and the selection-only view. The flyout is
            // closed only when clearOnDeselect is true.
            clearSelection();
            selectionActive = false;
            if (clearOnDeselect) {
                mapScreen.selectLocation((Location) null);
                mapScreen.showFlyout((MapFlyout) null, true);
            }
        }

        /**
         * Shows the journey flyout of the selected vehicle or a choice of nearby vehicles.
         */
        @Override
        public void onTrackSelected(final LiveItem liveItem) {
            // Stays null when the tapped vehicle has no entry in markers.
            LiveMapItem selectedItem = null;

            // Look up the marker of the selected vehicle.
            if (liveItem.source != null &&
                    liveItem.source.getRouteIdentity() != null) {
                MarkerInfoHost info = markers.get(getStationKey(LiveMapController.this, liveItem.source));
                if (info != null) {
                    selectedItem = info.getMarkerData();
                }
            }

            // If multi tap is enabled
            if (mapScreen.mapConfig.getLiveMap() != null
                    && mapScreen.mapConfig.getLiveMap().getMultiTrainClick()) {
                // Find all markers that we should check for
                List<LiveMapItem> items = new LinkedList<>();
                // Nearby vehicles are collected only when the tapped one has a marker. Otherwise
                // items stays empty and the flyout closes below.
                if (selectedItem != null) {
                    long now = new DateTime().getMillis();
                    Iterator<MarkerInfoHost> iter = markers.values().iterator();
                    items.add(selectedItem);

                    GeoPoint point = selectedItem.overlay.findPoint(now, null, true);
                    if (point != null) {
                        Point markerPt = markerLayer.toPixels(point, null);
                        if (markerPt != null) {
                            // Collect the markers within the touch slop around the selected one.
                            int markerSize = ViewConfiguration.get(context).getScaledTouchSlop();
                            int x = markerPt.x;
                            int y = markerPt.y;
                            Rect bounds = new Rect(
                                    x - markerSize,
                                    y - markerSize,
                                    x + markerSize,
                                    y + markerSize
                            );

                            while (iter.hasNext()) {
                                MarkerInfoHost marker = iter.next();
                                if (marker.getMarkerData() == null || marker.getMarkerData().overlay == null) {
                                    continue;
                                }
                                LiveMapItem data = marker.getMarkerData();
                                Segment segment = data.overlay;

                                // The tapped item was added first, so it is skipped here and is
                                // not listed twice.
                                if (data == selectedItem) {
                                    continue;
                                }

                                GeoPoint otherPoint = segment.findPoint(now, null, true);
                                if (otherPoint == null) {
                                    continue;
                                }
                                Point otherMarkerPt = markerLayer.toPixels(otherPoint, null);
                                if (otherMarkerPt != null && bounds.contains(otherMarkerPt.x, otherMarkerPt.y)) {
                                    items.add(data);
                                }
                            }
                        }
                    }
                }

                // Check the size of the result set
                if (items.size() == 1) {
                    // Display the connection probe.
                    LiveMapItem item = items.get(0);
                    // One candidate opens its journey flyout directly and becomes the selection.
                    mapScreen.selectLocation((Location) null);
                    mapScreen.showFlyout(new JourneyFlyout(containerView, item, mapScreen, iconProvider, infoPresenter), true);
                    // A set selectedId keeps this vehicle's marker from being removed by either
                    // thread while it is outside the view or missing from a response.
                    selectedId = getStationKey(LiveMapController.this, items.get(0).overlay);
                } else if (items.size() > 1) {
                    // Parse the list entry inputs.
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                    // Each row maps the product icon resource id to img and the product name to
                    // txt, matching the from array and the two view ids of the row layout.
                    LinkedList<HashMap<String, String>> list = new LinkedList<>();
                    for (LiveMapItem item : items) {
                        Product p = item.overlay;

                        HashMap<String, String> details = new HashMap<>();
                        details.put("img", "" + new ProductResourceProvider(context, p).getIconResId());
                        details.put("txt", "" + p.getName());
                        list.add(details);
                    }
                    String[] from = {"img", "txt"};
                    SimpleAdapter adapter = new SimpleAdapter(context, list, de.talnolor.android.R.layout.haf_livemap_trainchoose_list_item, from, new int[]{R.id.livemap_trainchoose_list_icon, R.id.livemap_trainchoose_list_text});

                    // on click of each list entry, choose it
                    LocationPickListener pickListener = new LocationPickListener(LiveMapController.this, items);
                    // LocationPickListener receives the same items list in the same order as the
                    // rows, so a row's position selects the matching vehicle.
                    builder.setAdapter(adapter, pickListener);
                    builder.setCancelable(true);

                    // Create and display dialog.
                    builder.create().show();
                } else {
                    // No candidate: the flyout closes and the selection is cleared.
                    mapScreen.showFlyout((MapFlyout) null, true);
                    clearSelection();
                }
            } else {
                // Present the infobox at the given location...
                if (liveItem.source != null && selectedItem != null) {
                    // Without multi tap, the tapped vehicle opens its flyout only when its marker
                    // exists.
                    LiveMapItem item = selectedItem;
                    mapScreen.selectLocation((Location) null);
                    mapScreen.showFlyout(new JourneyFlyout(containerView, item, mapScreen, iconProvider, infoPresenter), true);
                    selectedId = getStationKey(LiveMapController.this, liveItem.source);
                } else {
                    mapScreen.showFlyout((MapFlyout) null, true);
                    clearSelection();
                }
            }

            // The updater is woken after every outcome, so visibility and time labels reflect the
            // new selection at once.
            markerUpdater.wake();
        }



    };

    /// <summary>
    /// Live map controller constructor. Initialize the interactions.
    /// </summary>
    public LiveMapController(BasicMapScreen mapScreen, ScreenHost containerView, MapController mapLayer, LiveMapButton apiButton) {
        // Build basic router
        this.containerView = containerView;
        this.context = containerView.getContext();
        this.mapScreen = mapScreen;

        // Store image controller
        this.markerLayer = mapLayer;

        // Store button reference
        this.filterState.button = apiButton;

        // Attach the map view's listener
        mapScreen.selectionEvents.addListener(lifecycleListener);
        // From here on, lifecycle events drive the threads and map changes supply corners and
        // zoom.
        mapScreen.mapEvents.addListener(clickListener);

        // Read map settings, initialize the provider in the configuration
        LiveMap info = this.mapScreen.mapConfig.getLiveMap();
        // Settings are built from the configuration's name, live map section and the configuration
        // itself. The code below overrides their defaults with configured and then stored values.
        settings = new LiveMapSettings(this.mapScreen.mapConfig.getName(), info, this.mapScreen.mapConfig);
        List<LiveMapProduct> products = info != null ? info.getProducts() : null;
        if (products != null) {
            // Products are cloned, so enabling or disabling them through the settings leaves the
            // configured product list unchanged.
            settings.products = new LinkedList<>();
            for (LiveMapProduct p : products) {
                settings.products.add(p.clone());
            }
        }

        // Extract items of the configuration.
        if (info != null && info.getOptionTrainsWithoutRealtime()) {
            // The default trinas state is taken from the configuration only when the configuration
            // offers that option. Otherwise trinasState keeps the value LiveMapSettings gave it.
            if (info.getTrainsWithoutRealtimeActivated()) {
                settings.trinasState = LiveMapSettings.TrinasState.Activated;
            } else {
                settings.trinasState = LiveMapSettings.TrinasState.Deactivated;
            }
        }
        // Line numbers start activated whenever the option exists, and are otherwise marked not
        // available, which updateMarkerFlags treats like switched off.
        if (info != null && info.getOptionTrainNumbers()) {
            settings.lineState = LiveMapSettings.LineNumberState.Activated;
        } else {
            settings.lineState = LiveMapSettings.LineNumberState.NotAvailable;
        }
        if (this.mapScreen.mapConfig.getNetworkLayer() == null
                || this.mapScreen.mapConfig.getNetworkLayer().getEnabled() == Boolean.FALSE) {
            // A missing network layer, or one whose enabled flag is Boolean.FALSE, turns the
            // setting off, and updateLayer then never adds the layer.
            settings.networkLayer = false;
        }


        // Restore the stored user settings.
        if (this.mapScreen.mapConfig.isLiveMapEnabled()) {
            // Stored values override the defaults above. They are strings, and enums are stored as
            // ordinals. Any exception, such as an unparsable number or an ordinal beyond the enum,
            // silently abandons the remaining keys but keeps what was already applied.
            LiveMapSettings stored = settings;
            try {
                KeyValueStore store = HciHelper.getMapPreferences(stored.mapSettings, "livemapsettings_" + stored.mapId);
                if (store.contains("zugposmode")) {
                    stored.zugPosMode = TalnolorDataTypes.ZugPosMode.values()[Integer.parseInt(store.getString("zugposmode"))];
                }
                if (store.contains("networklayer")) {
                    stored.networkLayer = Boolean.parseBoolean(store.getString("networklayer"));
                }
                if (store.contains("productbits")) {
                    String productBits = store.getString("productbits");
                    if (!TextUtils.isEmpty(productBits) && stored.products != null) {
                        // The stored value is a pipe-separated list of product ids. Each product
                        // is enabled exactly when its id is in the list, so "A|C" enables A and C
                        // and disables B.
                        String[] productIds = UiHelpers.split(productBits, "|");
                        for (LiveMapProduct product : stored.products) {
                            boolean found = false;
                            for (String productId : productIds) {
                                if (productId.equals(product.getId())) {
                                    found = true;
                                }
                            }
                            product.setEnabled(found);
                        }
                    }
                }
                if (store.contains("linenumber")) {
                    stored.lineState = LiveMapSettings.LineNumberState.values()[Integer.parseInt(store.getString("linenumber"))];
                }
                if (store.contains("trinaswithoutrt")) {
                    stored.trinasState = LiveMapSettings.TrinasState.values()[Integer.parseInt(store.getString("trinaswithoutrt"))];
                }
                if (store.contains("livemapenabled")) {
                    // A stored enabled value takes precedence over the configuration when the
                    // start state is chosen below.
                    stored.enabled = Boolean.valueOf(store.getString("livemapenabled"));
                }
            } catch (Exception ignored) {
            }
        }

        // Setup the icon provider based on the products
        iconProvider = new LiveMapIconProvider(context, settings.products);


        // Probe for a state.
        boolean configured = settings.enabled != null ? settings.enabled : info != null
                && info.isEnabled();
        // setEnabled starts the threads only when the screen is already resumed. Otherwise the
        // RESUME event does it through refreshState.
        setEnabled(configured);

        // Listen for settings changes

        settings.listener = LiveMapController.this;

        // Setup the product overlay
        productOverlay = new ProductFilterSource(this.mapScreen, settings, this, this.mapScreen.mapConfig);
        if (!this.mapScreen.mapLayers.contains(productOverlay)) {
            this.mapScreen.mapLayers.add(productOverlay);
        }
        this.mapScreen.updateMenu();

        // Setup the smooth updater
        infoPresenter = new MapCameraController(mapScreen, this);

        if (mapScreen.mapConfig != null && mapScreen.mapConfig.getNetworkLayer() != null) {
            // Created only with a configured network layer, with only its network entry active and
            // a z-index of 500. updateLayer decides later whether it is shown.
            lineLayer = new HaitiLayerProvider(context, mapScreen.mapConfig.getNetworkLayer(), mapScreen);
            lineLayer.setActiveLayers(new HashSet<>(Arrays.asList("network")), false);
            lineLayer.zIndex = 500f;
        }
        // Shared by the refresher for new markers and ring updates. It is created last, after the
        // listeners were registered.
        ringFactory = new ArrowBitmapFactory(context);
    }

    /**
     * With a configured journey or connection filter but neither stop nor route stored, the result
     * is false even when manually enabled. Otherwise it is true when enabled, or when the
     * configuration enables the live map without a live map button and each configured filter has
     * its matching route or stop. The final || binds loosest, so enabled alone suffices once the
     * first check passed.
     */
    public final boolean isLiveMapActive() {
        // When display request is not given?
        if ((filterState.hasJourneyFilter() || filterState.hasConnectionFilter()) && !filterState.hasStop() && !filterState.hasRoute()) {
            return false;
        }
        LiveMap liveMapSettings = mapScreen.mapConfig.getLiveMap();
        return liveMapSettings != null
                && liveMapSettings.isEnabled()
                && !liveMapSettings.getLivemapButton()
                && (!filterState.hasConnectionFilter() || filterState.hasRoute())
                && (!filterState.hasJourneyFilter() || filterState.hasStop())
                || enabled; // or manually-activated
    }

    /// <summary>
    /// Value reported with the last map change.
    /// </summary>
    public float heading;


    /**
     * Starts or stops the live map depending on its state.
     */
    public final void refreshState() {
        // Starting restarts both threads each time, flagging any running ones to stop.
        if (isLiveMapActive()) {
            dataRefresher.start();
            markerUpdater.start();
        } else {
            dataRefresher.stop();
            markerUpdater.stop();
            // With the live map off, every marker is removed at once. Removing entries from a
            // ConcurrentHashMap while iterating over it is permitted.
            for (Map.Entry<String, MarkerInfoHost> entry : markers.entrySet()) {
                String key = entry.getKey();

                MarkerInfoHost marker = entry.getValue();
                // Remove the marker.
                if (marker != null) {
                    markerLayer.removeMarker(marker.getMarkerData().overlay);
                }
                if (key != null) {
                    markers.remove(key);
                }
            }

            // Determine the type of the open flyout.
            Flyout flyout = mapScreen.flyout;
            TalnolorDataTypes.FlyoutType curState;
            // A closed flyout, or one without a provider or type, counts as NONE, so only an open
            // journey flyout is closed.
            if (flyout == null) {
                curState = TalnolorDataTypes.FlyoutType.NONE;
            } else {
                MapFlyout provider = flyout.getActiveProvider();
                curState = provider != null ? provider.getFlyoutType() : null;
                if (curState != null && flyout.getState() == Flyout.FlyoutState.CLOSED) {
                    curState = null;
                }
                if (curState == null) {
                    curState = TalnolorDataTypes.FlyoutType.NONE;
                }
            }

            // Close an open journey flyout
            if (curState == TalnolorDataTypes.FlyoutType.JOURNEY) {
                mapScreen.showFlyout((MapFlyout) null, true);
            }
        }
    }

    /**
     * Manual switch. When the screen is not resumed, the state is applied later by the RESUME
     * lifecycle event.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (mapScreen.resumed) {
            refreshState();
        }
    }

    public final void updateLayer(boolean enable) {
        if (lineLayer != null) {

            // The layer is shown only when the user's network setting is on and enable is true.
            // Every other case removes it.
            if (settings.networkLayer && enable) {
                mapScreen.mapComponent.addLayer(lineLayer);
            } else {
                mapScreen.mapComponent.removeLayer(lineLayer);
            }
        }
    }

    /**
     * A route or stop is kept only when a matching configured filter applies: a route needs the
     * connection filter, a stop the journey filter. If at least one matches, both are stored as
     * passed. If none matches, both are cleared.
     */
    public void updateFilter(final Connection route, final Stop stop, final MapOverlay overlay) {
        final FilterState filterState = this.filterState;
        final Connection oldRoute = this.filterState.route;

        // Removal is measured against the previous state, before it is overwritten below.
        final boolean routeRemoved = oldRoute != null && route == null;
        final boolean stopRemoved = filterState.stop != null && stop == null;

        // Record the new state.
        final boolean haveRoutePoints = (route != null && this.filterState.hasConnectionFilter()) || (stop != null && this.filterState.hasJourneyFilter());
        // Pending points, track points and the shape are reset, so the next refresh collects
        // vehicle positions anew and fits the map once.
        filterState.pointsPending = haveRoutePoints;
        filterState.trackPoints.clear();
        filterState.routeShape = null;
        filterState.route = !haveRoutePoints ? null : route;
        filterState.stop = !haveRoutePoints ? null : stop;

        // Optionally pick the route bounds.
        if (this.filterState.isFilterActive() && overlay != null) {
            // The shape gathers every polyline point of the overlay plus the positions of its
            // visible markers. The refresher later joins it with vehicle positions as the fitting
            // bounds.
            List<GeoPoint> routeShape = new LinkedList<>();
            for (PolylineOverlay ppo : overlay.items) {
                routeShape.addAll(ppo.points.points);
            }

            for (MapMarker m : overlay.getVisibleItems()) {
                routeShape.add(m.location.getPoint());
            }
            GeoPoint[] routeShapeArray = new GeoPoint[routeShape.size()];
            routeShape.toArray(routeShapeArray);
            filterState.routeShape = routeShapeArray;
        }

        // Removing a route or stop switches the manual live map off only when AppUtils.enabled is
        // true.
        if (AppUtils.enabled) {
            if (routeRemoved || stopRemoved) {
                setEnabled(false);
            }
        }
        LiveMapButton button = filterState.button;
    }
}
