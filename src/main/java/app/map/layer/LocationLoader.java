/*
 * Loads map markers for an area on a background thread. onCancelled turns the enabled
 * quick-selection items into search requests. Items whose location group has a URL or provider
 * class go into queriesByGroup and are fetched one group at a time by fetchLocations. The rest are
 * merged into queries and sent together as one QueryTask, whose results ResultCollector gathers
 * behind a latch. startLoading builds these requests and starts the thread only when there is
 * work; run fetches both sets, renders each Location into a marker through createMarkers and
 * reports markers, cancellation or error to every LoadCallback.
 */
package app.map.layer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.AppConfig;
import app.push.Product;
import app.push.RouteKey;
import app.search.t2.ServiceResult;
import app.request.location.LocationSearchListener;
import app.request.location.QueryTask;
import app.request.location.SearchRequest;
import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.map.MapMarker;
import app.map.MarkerAnchor;
import app.util.GeoUtils;
import app.util.ImageUtils;
import app.util.LocationIcon;
import app.util.ProductGroupHelper;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;
import de.talnolor.maps.pojo.LocationGroup;
import de.talnolor.maps.pojo.LocationLayer;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.maps.pojo.QuickSelectionItem;
import de.talnolor.ui.view.ProductSignetView;

import app.convert.ConverterUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * One instance performs one load; start it through startLoading so the request maps exist before
 * run reads them.
 */
public class LocationLoader extends Thread {
    /**
     * Every notification goes to all entries in list order; the constructor adds its callback only
     * when it is non-null.
     */
    public List<LoadCallback> listeners = new LinkedList<LoadCallback>();
    public Context context;
    public MapProvider mapData;
    public int radius;
    public boolean includeAll;
    public MobilityMapController filter;
    /**
     * queriesByGroup is keyed by location group id, and each entry is fetched on its own by
     * fetchLocations. queries is keyed by filter attribute, "DEFAULT" or group id, and all its
     * values go into a single QueryTask.
     */
    public Map<String, SearchRequest> queriesByGroup, queries;
    /**
     * Results of the per-group fetches; onCancelled replaces it with an empty Vector, and run
     * fills it before the combined query runs.
     */
    public List<Location> locations;
    /**
     * Taken from filter.selectedIndex; it is truncated to int for each request's limit and
     * compared against a layer's minimum zoom level.
     */
    public float zoom;
    /**
     * Pixel size that fallback icons are scaled to in createMarkers.
     */
    public int markerDiameter;
    /**
     * Set by interrupt so that isInterrupted keeps reporting true after a blocking call has thrown
     * InterruptedException and cleared the thread's own interrupt status.
     */
    public boolean interrupted;
    public GeoPoint center;
    /**
     * Two opposite corners in either order; getOrCreateQuery sorts them into lower-left and
     * upper-right.
     */
    public GeoPoint[] bounds;
    /**
     * When set, its x, y and id are copied into each request's pageSize, pageIndex and timeout.
     */
    public RouteKey viewport;

    public LocationLoader(Context context, LoadCallback callback, MapProvider maps, MobilityMapController filter,
                          GeoPoint[] bounds, boolean no_elements) {
        // Passes a null center and a radius of 0, so requests rely on bounds alone, and the
        // radius-based bounding box in fetchLocations is never built.
        this(context, callback, maps, filter, bounds, null, 0, no_elements);
    }

    public LocationLoader(Context context, LoadCallback callback, MapProvider maps, MobilityMapController filter,
                          GeoPoint[] bounds, GeoPoint center, int radius, boolean no_elements) {
        // Only the application context is stored; the passed context is used below just to read
        // the marker size.
        this.context = context.getApplicationContext();
        this.mapData = maps;
        this.filter = filter;
        this.zoom = filter.selectedIndex;
        this.center = center;
        this.radius = radius;
        this.bounds = bounds;
        this.includeAll = no_elements;

        Resources res = context.getResources();
        markerDiameter = res.getDimensionPixelSize(R.dimen.haf_map_marker_default_diameter);

        if (callback != null) {
            listeners.add(callback);
        }
    }

    /**
     * Returns the request already stored under key when lookForExisting is set. Otherwise it
     * builds a request from the shared area settings: bounds take precedence, then center with
     * radius, and with neither the request gets no area. A new request is stored in queries only
     * when lookForExisting is true.
     */
    public final SearchRequest getOrCreateQuery(String key, boolean lookForExisting) {
        if (lookForExisting && queries != null && queries.containsKey(key)) {
            return queries.get(key);
        }

        SearchRequest request = new SearchRequest();

        if (bounds != null) {

            // Min and max are taken per axis, so corners given as (52500000, 13400000) and
            // (52400000, 13300000) yield lower-left (52400000, 13300000) and upper-right
            // (52500000, 13400000).
            int min_lat = Math.min(bounds[0].getLatitudeE6(), bounds[1].getLatitudeE6());
            int max_lat = Math.max(bounds[0].getLatitudeE6(), bounds[1].getLatitudeE6());
            int min_lon = Math.min(bounds[0].getLongitudeE6(), bounds[1].getLongitudeE6());
            int max_lon = Math.max(bounds[0].getLongitudeE6(), bounds[1].getLongitudeE6());

            GeoPoint lower_left = new GeoPoint(min_lat, min_lon);
            GeoPoint upper_right = new GeoPoint(max_lat, max_lon);
            request.boundingBoxLL = lower_left;
            request.boundingBoxUR = upper_right;
            request.useRefine = true;
        } else {
            // Radius search: the offset carries the radius, and refinement is turned off, unlike
            // the bounding-box case.
            if (center != null) {
                request.location = center.asLocation(0);
                request.offset = radius;
                request.useRefine = false;
            }
        }
        request.limit = (int) zoom;
        request.useStation = includeAll;
        request.filter = filter.dateFilter;

        // Sub-queries built with lookForExisting false are kept out of queries and live only in
        // queriesByGroup.
        if (lookForExisting && queries != null) {
            queries.put(key, request);
        }

        return request;
    }

    /**
     * Builds the queries and starts the loader thread when there is something to load; returns
     * whether it started (with nothing to load the listeners already got onLoaded(null)).
     */
    public boolean startLoading() {
        // onCancelled rebuilds both request maps; true means at least one request needs the
        // thread.
        if (onCancelled()) {
            start();
            return true;
        }
        return false;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // The flag is set after the thread's own interrupt, so it stays true even when the
        // thread's status is cleared.
        interrupted = true;
    }

    @Override
    public boolean isInterrupted() {
        // True when either the thread's status or the sticky flag is set.
        return super.isInterrupted() || interrupted;
    }

    /**
     * Appends exactly one MapMarker to markers for each entry of locations, and adds nothing when
     * locations is null. A bubble bitmap drawn from an inflated popup view is used only when the
     * VIEW_MODE layer is enabled and the location has products in view mode PO, LO or SB. Every
     * other case gets the location's own icon with the NORMAL anchor.
     */
    public final void createMarkers(List<Location> locations, List<MapMarker> markers) {
        Bitmap b;
        MarkerAnchor anchor;
        if (locations != null) {
            for (Location l : locations) {
                b = null;
                anchor = MarkerAnchor.BUBBLE;
                if (filter.isLayerEnabled("VIEW_MODE")) {
                    // Whether the station name is drawn above the product icons; it defaults to
                    // true when the setting is absent.
                    boolean withText = AppConfig.instance.settings.getBoolean("MAP_BUBBLE_WITH_TEXT", true);
                    // PO: a single horizontal row holding one icon per product group.
                    if (l.getViewMode() == TalnolorDataTypes.LocationViewMode.PO && l.getProducts().size() != 0) {
                        // one icon per product group in a row
                        int wh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        View v = View.inflate(context, withText ? de.talnolor.android.R.layout.haf_view_mobilitymap_product_popup_text : de.talnolor.android.R.layout.haf_view_mobilitymap_product_popup_no_text, null);
                        v.findViewById(R.id.view_mobilitymap_popup_background).setBackgroundResource(de.talnolor.android.R.drawable.haf_map_haltestellen);
                        LinearLayout listview = (LinearLayout) v.findViewById(R.id.list_mobilitymap_popup_products);
                        ProductGroupHelper prodGroups = new ProductGroupHelper(context, de.talnolor.android.R.array.haf_prodgroups_line_list, l);
                        TextView textview = (TextView) v.findViewById(R.id.text_mobilitymap_popup_station);
                        if (withText) {
                            textview.setText(l.getName());
                            textview.measure(wh, wh);
                        }
                        ImageView iv;
                        for (int i = 0; i < prodGroups.indices.length; i++) {
                            iv = new ImageView(context);
                            iv.setImageResource(prodGroups.getIconResId(i));
                            int size = context.getResources()
                                    .getDimensionPixelSize(de.talnolor.android.R.dimen.haf_prod_icon_small_size);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                            listview.addView(iv, lp);
                        }

                        listview.measure(wh, wh);
                        // The bitmap width is the wider of icon row and name, capped at 216 dp; at
                        // density 2 the cap is 432 px, so a 500 px row is captured at 432.
                        b = HciHelper.captureView(context, v, Math.min(Math.max(listview.getMeasuredWidth(),
                                withText ? textview.getMeasuredWidth() : 0), (int) (context.getResources().getDisplayMetrics().density * 216)));
                    } else if ((l.getViewMode() == TalnolorDataTypes.LocationViewMode.LO || l.getViewMode() == TalnolorDataTypes.LocationViewMode.SB)
                            && l.getProducts().size() != 0) {
                        // one row per product group with the signets of its lines
                        int wh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        // LO and SB: a vertical list with one row per product group, each row
                        // holding that group's icon followed by the signets of its lines.
                        View v = View.inflate(context, withText ? de.talnolor.android.R.layout.haf_view_mobilitymap_product_popup_text : de.talnolor.android.R.layout.haf_view_mobilitymap_product_popup_no_text, null);
                        v.findViewById(R.id.view_mobilitymap_popup_background).setBackgroundResource(de.talnolor.android.R.drawable.haf_map_haltestellen);
                        LinearLayout listview = (LinearLayout) v.findViewById(R.id.list_mobilitymap_popup_products);
                        TextView textview = (TextView) v.findViewById(R.id.text_mobilitymap_popup_station);
                        if (withText && textview != null) {
                            textview.setText(l.getName());
                            textview.measure(wh, wh);
                        }
                        listview.setOrientation(LinearLayout.VERTICAL);

                        LayoutInflater inf = LayoutInflater.from(context);
                        ProductGroupHelper prod_groups = new ProductGroupHelper(context, de.talnolor.android.R.array.haf_prodgroups_line_list, l);
                        int max_width = 0;

                        for (int i = 0; i < prod_groups.indices.length; i++) {
                            int image = prod_groups.getIconResId(i);
                            LinearLayout lineLayout = (LinearLayout) inf.inflate(de.talnolor.android.R.layout.haf_view_mobilitymap_product_line_entry,
                                    listview, false);
                            ImageView iv = (ImageView) lineLayout.findViewById(R.id.image_mobilitymap_popup_product);
                            iv.setImageResource(image);
                            // The group's bitfield selects which of the location's products belong
                            // in this row.
                            final int filter = prod_groups.getBitfield(i);
                            for (Product p : UiHelpers.getProductsForLocation(l, filter)) {
                                ProductSignetView ps = (ProductSignetView) inf.inflate(de.talnolor.android.R.layout.haf_view_mobilitymap_signet, lineLayout, false);
                                ps.setProduct(p);
                                // Only signets that report no text are added to the row.
                                if (!ps.hasText()) lineLayout.addView(ps);
                            }
                            lineLayout.measure(wh, wh);
                            // The widest row, not the list itself, decides the bitmap width below.
                            if (lineLayout.getMeasuredWidth() > max_width) {
                                max_width = lineLayout.getMeasuredWidth();
                            }
                            listview.addView(lineLayout);
                        }


                        // Builds the accessibility text from each group's name followed by the
                        // short names of its products that have a short icon text, for example
                        // "Bus 100, 200 Tram 4 ".
                        String cd = "";
                        for (int i = 0; i < prod_groups.indices.length; i++) {
                            String lines = "";
                            final int filter = prod_groups.getBitfield(i);
                            for (Product p : UiHelpers.getProductsForLocation(l, filter)) {
                                if (!TextUtils.isEmpty(p.getIcon().getShortText())) {
                                    lines = new StringBuilder(lines).append(p.getShortName()).append(", ").toString();
                                }
                            }
                            // Removes the trailing ", " from a non-empty line list; an empty list
                            // stays empty, so only the group name is appended.
                            cd = new StringBuilder(cd).append(prod_groups.getName(i)).append(" ")
                                    .append(lines.length() > 2 ? lines.substring(0, lines.length() - 2) : lines)
                                    .append(" ").toString();
                        }
                        listview.setContentDescription(context.getResources()
                                .getString(R.string.haf_descr_map_productlines, cd));


                        int text_width = withText && textview != null ? textview.getMeasuredWidth() : 0;
                        int image_width = max_width;

                        // Uses the same 216 dp cap as the PO case, but with the widest row width
                        // in place of the measured list width.
                        b = HciHelper.captureView(context, v, Math.min(Math.max(image_width, text_width),
                                (int) (context.getResources().getDisplayMetrics().density * 216)));
                    }
                }
                // Reached when no bubble was drawn. The location icon is scaled to markerDiameter
                // only when it exists, so a null bitmap passes through.
                if (b == null) {
                    b = new LocationIcon(context, l).getMapBitmap();
                    if(b != null) {
                        b = ImageUtils.scaleBitmap(context, b, markerDiameter);
                    }
                    anchor = MarkerAnchor.NORMAL;
                }
                // A marker is added even when b is still null.
                MapMarker m = new MapMarker(l, b, anchor);
                markers.add(m);
            }
        }
    }

    /**
     * Finds the location group whose id equals provider and loads its locations, either through a
     * provider class named by the group or through its URL template. Results are copied into a new
     * Vector, and null results give an empty one. An interruption, no matching group or a matching
     * group with neither source also gives an empty Vector.
     */
    public final List<Location> fetchLocations(String provider, SearchRequest request) {
        for (LocationGroup g : mapData.getMobilityMap().getLocationGroup()) {
            if (isInterrupted()) {
                break;
            } else if (g.getId().equals(provider)) {
                if (!TextUtils.isEmpty(g.getAlternativeProvider())) {
                    // The shared registry is created lazily, and its providers map caches one
                    // instance per class name.
                    if (MapHintRegistry.instance == null) {
                        MapHintRegistry.instance = new MapHintRegistry();
                    }
                    MapHintRegistry registry = MapHintRegistry.instance;
                    String alternativeProvider = g.getAlternativeProvider();
                    LocationProvider locationProvider = null;
                    if (!TextUtils.isEmpty(alternativeProvider)) {
                        LocationProvider cached = registry.providers.get(alternativeProvider);
                        if (cached == null) {
                            try {
                                // The class is instantiated through its no-argument constructor.
                                // Any failure is swallowed and locationProvider stays null, so the
                                // loop goes on to the remaining groups.
                                cached = Class.forName(alternativeProvider).asSubclass(LocationProvider.class)
                                        .newInstance();
                                if (cached != null) {
                                    registry.providers.put(alternativeProvider, cached);
                                }
                                locationProvider = cached;
                            } catch (Exception e) {
                                // provider class could not be instantiated
                            }
                        } else {
                            locationProvider = cached;
                        }
                    }
                    if (locationProvider != null) {
                        List<Location> locations = locationProvider.getLocations(context, request);
                        return locations != null ? new Vector<Location>(locations) : new Vector<Location>();
                    }
                } else if (!TextUtils.isEmpty(g.getUrl())) {
                    UrlTemplateLocationProvider locationProvider = new UrlTemplateLocationProvider(g.getUrl());
                    // For a radius search without a box, four points at radius from center are
                    // reduced by boundingBox into corners. These are written into the passed
                    // request itself, so that request keeps the box on later use.
                    if (request != null && center != null && radius > 0) {
                        if (request.boundingBoxLL == null || request.boundingBoxUR == null) {
                            GeoPoint north = GeoUtils.destinationPoint(center, radius, 0);
                            GeoPoint south = GeoUtils.destinationPoint(center, radius, 180);
                            GeoPoint east = GeoUtils.destinationPoint(center, radius, 90);
                            GeoPoint west = GeoUtils.destinationPoint(center, radius, 270);

                            GeoPoint[] cs = GeoUtils.boundingBox(north, south, east, west);

                            GeoPoint lower_left = cs[0];
                            GeoPoint upper_right = cs[1];

                            request.boundingBoxLL = lower_left;
                            request.boundingBoxUR = upper_right;
                        }
                    }

                    List<Location> locations = locationProvider.getLocations(context, request);
                    return locations != null ? new Vector<Location>(locations) : new Vector<Location>();
                }
            }
        }
        // Reached on interruption, when no group matches, or when the matching group's provider
        // could not be created.
        return new Vector<Location>();
    }

    @Override
    public void run() {
        // Locks on the class, so bodies of concurrent loaders run one after another rather than in
        // parallel.
        synchronized (LocationLoader.class) {
            if (isInterrupted()) {
                // An interrupt that arrives before the lock is taken ends the load here, with no
                // request sent.
                for (LoadCallback l : listeners) {
                    l.onCancelled();
                }
            } else {
                // Builds the request maps when the thread was started without startLoading having
                // built them; the result of onCancelled is not checked here.
                if (queriesByGroup == null) {
                    onCancelled();
                }

                // The group fetches run before the try block, so exceptions they throw do not
                // reach the onError handler below.
                for (Map.Entry<String, SearchRequest> e : queriesByGroup.entrySet()) {
                    List<Location> ls = fetchLocations(e.getKey(), e.getValue());
                    locations.addAll(ls);
                }

                try {
                    // All merged requests are sent together in one task.
                    QueryTask task = ConverterUtils
                            .createQueryTask(context,
                                    queries.values().toArray(new SearchRequest[0]));

                    // Shadows the field: this Vector takes the combined query's results, while
                    // this.locations holds the group results.
                    final Vector<Location> locations = new Vector<Location>();

                    // Counted down by the first of onCancel, onError or onFinish. If onCancel
                    // fires first, the wait ends before results have arrived.
                    final CountDownLatch latch = new CountDownLatch(1);
                    // ResultCollector appends received locations to this Vector and counts the
                    // latch down on finish, error or cancel.
                    task.addListener(new ResultCollector(locations, latch));
                    task.execute();

                    // Blocks until the task finishes, fails or is cancelled; an interrupt here
                    // lands in the InterruptedException handler.
                    latch.await();

                    Vector<MapMarker> markers = new Vector<MapMarker>();
                    // Markers from the combined query come first, followed by those from the group
                    // fetches.
                    createMarkers(locations, markers);
                    createMarkers(this.locations, markers);

                    // Checked again because an interrupt during fetching or rendering is recorded
                    // only in the flags.
                    if (isInterrupted()) {
                        for (LoadCallback l : listeners) {
                            l.onCancelled();
                        }
                    } else {
                        // Every listener receives the same copy of the marker list.
                        Vector<MapMarker> result = new Vector<MapMarker>(markers);
                        for (LoadCallback l : listeners) {
                            l.onLoaded(result);
                        }
                    }
                } catch (InterruptedException ie) {
                    for (LoadCallback l : listeners) {
                        l.onCancelled();
                    }
                } catch (Exception e) {
                    // Any other failure while creating, running or rendering the task is reported
                    // as an error, and no markers are delivered.
                    for (LoadCallback l : listeners) {
                        l.onError();
                    }
                }
            }
        }
    }

    /**
     * Resets queries, locations and queriesByGroup and rebuilds the requests from the enabled
     * quick-selection items. It returns true when at least one request needs the loader thread.
     * When none does, it calls onLoaded(null) on every listener and returns false.
     */
    public boolean onCancelled() {
        queries = new HashMap<String, SearchRequest>();
        locations = new Vector<Location>();
        queriesByGroup = new HashMap<String, SearchRequest>();

        for (QuickSelectionGroup qsg : mapData.getMobilityMap().getQuickSelectionGroup()) {
            // A group is processed either when its button changes settings or when the filter has
            // it enabled.
            if (qsg.isButtonModifiesSettingsEnabled() || filter.isGroupEnabled(qsg)) {
                for (QuickSelectionItem si : qsg.getQuickSelectionItem()) {
                    // An item with no minimum zoom always passes this check; with a minimum of 12
                    // it is skipped at zoom 11.
                    if (si.getLayerRef() != null
                            && (si.getLayerRef().getMinZoomlevel() == null || si.getLayerRef().getMinZoomlevel().intValue() <= zoom)
                            && filter.isItemEnabled(si)) {
                        LocationGroup group = null;
                        String layer_id = si.getLayerRef().getId();
                        // The first location group holding a layer with the item's layer id wins;
                        // items whose layer is in no group, or in a group without an id, are
                        // skipped.
                        for (LocationGroup g : mapData.getMobilityMap().getLocationGroup()) {
                            boolean found = false;
                            for (LocationLayer l : g.getLocationLayer()) {
                                if (l.getId().equals(layer_id)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (found) {
                                group = g;
                                break;
                            }
                        }
                        if (group == null || group.getId() == null) {
                            continue;
                        } else if (!TextUtils.isEmpty(group.getUrl()) || !TextUtils.isEmpty(group.getAlternativeProvider())) {
                            // Groups with a URL or provider class get one sub-query each, shared
                            // by all their items, which accumulate their POI category names into
                            // it.
                            SearchRequest sub_query = queriesByGroup.get(group.getId());
                            if (sub_query == null) {
                                // Built with lookForExisting false, so it is not stored in queries
                                // and is not part of the combined task.
                                sub_query = getOrCreateQuery(group.getId(), false);
                            }

                            if (si.getLayerRef().getPoiCategory() != null && !si.getLayerRef().getPoiCategory().isEmpty()) {
                                sub_query.addNames(si.getLayerRef().getPoiCategory());
                            }

                            if (viewport != null) {
                                sub_query.pageSize = viewport.x;
                                sub_query.pageIndex = viewport.y;
                                sub_query.timeout = viewport.id;
                            }

                            queriesByGroup.put(group.getId(), sub_query);
                            continue;
                        } else if (group.getUseGeoFeatureRequest()) {
                            // Geo-feature groups get their own entry in queries, keyed by group
                            // id; boundingBox marks it as work for the check below.
                            SearchRequest request = getOrCreateQuery(group.getId(), true);
                            request.boundingBox = true;
                            continue;
                        } else {
                            // Product-mask and POI items fall back to the shared "DEFAULT" request
                            // unless the layer names a filter attribute.
                            String key = "DEFAULT";
                            if (si.getLayerRef().getProductMask() != null) {
                                String filterAttribute = si.getLayerRef().getFilterAttribute();
                                if (!TextUtils.isEmpty(filterAttribute)) {
                                    key = filterAttribute;
                                }
                                SearchRequest request = getOrCreateQuery(key, true);
                                // Masks of items sharing a key are OR-ed, for example 5 and then 8
                                // give variant 13. Flag bit 2 is set once the combined variant is
                                // non-zero.
                                request.variant |= si.getLayerRef().getProductMask();
                                if (request.variant != 0) {
                                    request.flags |= 2;
                                }

                                if (viewport != null) {
                                    request.pageSize = viewport.x;
                                    request.pageIndex = viewport.y;
                                    request.timeout = viewport.id;
                                }

                                if (!TextUtils.isEmpty(filterAttribute)) {
                                    List<String> ids = request.ids;
                                    if (ids == null) {
                                        ids = new LinkedList<String>();
                                    }
                                    // The filter attribute is appended once per item, so two items
                                    // with the same attribute add it twice.
                                    ids.add(filterAttribute);
                                    request.ids = ids;
                                }
                                continue;
                            } else if (si.getLayerRef().getPoiCategory() != null && !si.getLayerRef().getPoiCategory().isEmpty()) {
                                // POI-only items add their category names to the DEFAULT request
                                // but set no flag, so on their own they do not count as work
                                // below.
                                SearchRequest request = getOrCreateQuery(key, true);
                                request.addNames(si.getLayerRef().getPoiCategory());
                            }
                        }
                    }
                }
            }
        }
        // Work exists when any group sub-query exists, or when some entry in queries has non-zero
        // flags or boundingBox set. An example is a single URL group, which makes queriesByGroup
        // non-empty and the method return true.
        boolean onlySubQueries = queriesByGroup.isEmpty();
        for (Map.Entry<String, SearchRequest> request : queries.entrySet()) {
            onlySubQueries = request.getValue().flags == 0 && !request.getValue().boundingBox ? onlySubQueries : false;
        }
        if (onlySubQueries) {
            // signal that nothing has to be done
            for (LoadCallback callback : listeners) {
                // A null marker list tells listeners that there was nothing to load.
                callback.onLoaded(null);
            }
        }

        return !onlySubQueries;
    }

    /**
     * Bridges the asynchronous QueryTask to run. Received locations are appended to the shared
     * list, and the first of finish, error or cancel releases the single-count latch. Later
     * countdowns have no effect once the latch is at zero.
     */
    public class ResultCollector implements LocationSearchListener {
        public final List<Location> locations;
        public final CountDownLatch latch;

        public ResultCollector(List<Location> locations, CountDownLatch latch) {
            this.locations = locations;
            this.latch = latch;
        }

        /**
         * Ends the wait on cancel, so locations can still be empty or filling when markers are
         * built.
         */
        @Override
        public void onCancel() {
            latch.countDown();
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onLocationsReceived(List<Location> locations) {
            // May be called several times, and each batch is appended in arrival order.
            this.locations.addAll(locations);
        }

        @Override
        public void onError(ServiceResult serviceResult) {
            // The error details are dropped; run still builds markers from whatever was collected
            // and reports them through onLoaded.
            latch.countDown();
        }

        @Override
        public void onFinish() {
            latch.countDown();
        }
    }

    /**
     * onLoaded receives either a copy of the built markers or null when onCancelled found nothing
     * to load. onCancelled and onError are sent instead when the load is interrupted or fails.
     */
    public interface LoadCallback {
        void onLoaded(Vector<MapMarker> markers);

        void onCancelled();

        void onError();
    }
}
