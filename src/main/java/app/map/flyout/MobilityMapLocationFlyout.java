/*
 * Builds and drives the flyout for one map location. The constructor does nearly all the work: it
 * inflates the footer and wires every button to one MapFlyoutClickListener, picks at most one
 * body, and inflates the header with its reachability legend. The MapFlyout base then reads these
 * through the getters and reports lifecycle events. onExpanded loads the web page or starts the
 * departures search, onCollapsed blanks the page, and onClosed resets tracking, the reachability
 * layer and quick walk. The click handler, the quick walk controller and the legend are shared
 * between the footer callbacks and onClosed.
 */
package app.map.flyout;

import de.talnolor.data.TalnolorDataTypes;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.events.EventListAdapter;
import app.format.UiHelpers;
import app.livemap.icons.MapCameraController;
import app.location.input.LocationCallback;
import app.location.item.MapFlyoutItem;
import app.location.tracking.LocationFix;
import app.location.tracking.PlatformLocationFix;
import app.map.layer.MapProvider;
import app.map.overlay.ReachabilityLayer;
import app.map.overlay2.LiveMapController;
import app.map.overlay2.QuickWalkController;
import app.push.DateTime;
import app.push.DataGrid;
import app.push.Route;
import app.push.Station;
import app.push.StationLookup;
import app.stationtable.StationTableData;
import app.stationtable2.DisplayPreferences;
import app.stationtable2.SearchViewModel;
import app.stationtable2.StationTableFragment;
import app.stationtable4.StationTableQuery;
import app.util.GeoUtils;
import app.util.JourneyRequestScheduler;
import app.util.ViewUtils;
import app.http.HciUrl;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.FlyoutType;
import de.talnolor.data.TalnolorDataTypes.SearchMode;
import de.talnolor.data.Location;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.pojo.Reachability;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.view.ReachabilityLegendView;
import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.DynamicDataGridLayout;
import de.talnolor.ui.view.LocationView;

import java.util.List;

/**
 * Flyout for one map location: a header with a reachability legend, footer action buttons, and one
 * body. The body is an event list, data grids with an external content button, a web page, or
 * departures.
 */
public class MobilityMapLocationFlyout extends MapFlyout {
    /**
     * One listener for every footer button. setOffsets also fills its offsets and location
     * callback, and onClosed disables the reachability layer it holds.
     */
    public MapFlyoutClickListener clickHandler;
    /**
     * Stations near the location from the lookup. Non-null selects the event list body, and a
     * non-empty list makes getTypeName return "event".
     */
    public List<Station> eventList;
    public View footerView;
    public final BasicMapScreen mapScreen;
    public final Location location;
    /**
     * The constructor creates at most one of listView, gridContainer and webContainer. All three
     * stay null when the departures fragment is used or no body is built.
     */
    public CustomListView listView;
    public LinearLayout gridContainer;
    public WebView webView;
    public ViewGroup webContainer;
    public final ScreenHost host;
    /**
     * Main-looper handler, used to re-enable the reachability button after a delay.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Either the location's own URL or the resolved STBOARD_WEBVIEW template. onExpanded loads it
     * into webView.
     */
    public String websiteUrl;
    public StationTableFragment departuresFragment;
    public SearchViewModel departuresViewModel;
    /**
     * Nothing in this class resets it, so one flyout runs at most one departures search.
     */
    public boolean searchStarted;
    /**
     * Set on the header again by onExpanded and onCollapsed. The scheduler callback updates its
     * referencePoint with each fix.
     */
    public MapFlyoutItem headerViewModel;
    public LocationView locationHeader;
    public View headerView;
    public ProgressBar progressBar;
    public ReachabilityLegendView legendView;
    /**
     * Created per flyout from the map screen, shared with the click handler, and cancelled in
     * onClosed.
     */
    public QuickWalkController reachabilityController;

    /**
     * stationLookup may be null, in which case no event list is built.
     */
    public MobilityMapLocationFlyout(ScreenHost screenHost, Location location, BasicMapScreen basicMapScreen, StationLookup stationLookup) {
        super(screenHost.getContext());
        this.host = screenHost;
        this.location = location;
        this.mapScreen = basicMapScreen;
        // Must exist before the click handler, which receives it as an argument.
        this.reachabilityController = new QuickWalkController(basicMapScreen);
        this.clickHandler = new MapFlyoutClickListener(screenHost, basicMapScreen, this.reachabilityController, location);
        if (stationLookup != null) {
            this.eventList = stationLookup.getStationsNear(location);
        }
        // Inflated without a parent. getBottomView hands it to the base class even when it is
        // GONE.
        View footer = View.inflate(this.context, de.talnolor.android.R.layout.haf_flyout_mobilitymap_location_footer, null);
        this.footerView = footer;
        View button = footer.findViewById(R.id.button_map_flyout_mobilitymap_reachability);
        // Each reachability load disables the button for 500 ms, so repeated taps in that window
        // are ignored. The legend is visible only while loading.
        this.clickHandler.callback = loading -> {
            button.setEnabled(false);
            this.handler.postDelayed(new EnableViewRunnable(button), 500L);
            // legendView is assigned only near the end of the constructor, and the lambda reads
            // the field when it runs. It therefore relies on not being called before construction
            // finishes.
            this.legendView.setLoading(loading);
            ViewUtils.setVisibilityOr(this.legendView, loading, View.GONE);
            detachFlyout();
        };
        // When reachability turns active, only the spinner stops. When it ends, the legend hides,
        // the flyout detaches and the button is deselected.
        this.clickHandler.reachabilityListener = active -> {
            if (active) {
                this.legendView.setLoading(false);
            } else {
                ViewUtils.setVisibilityOr(this.legendView, false, View.GONE);
                detachFlyout();
                button.setSelected(false);
            }
        };
        // Read once here. onClosed reads the live map config again to undo the tracking it may
        // switch on below.
        LiveMap liveMapinfo = basicMapScreen.mapConfig.getLiveMap();
        boolean hasFooterButtons = false;
        // Without a live map config, both filter flags are false and the filter button stays
        // hidden.
        boolean stationFilter = liveMapinfo != null && Boolean.valueOf(liveMapinfo.getStationFilter()).booleanValue();
        // The filter becomes a footer button only if the live map selection is enabled.
        boolean filterAsButton = stationFilter && Boolean.valueOf(liveMapinfo.getStationFilterAsButton()).booleanValue() && basicMapScreen.mapSelection.enabled;
        // A station filter that is not a button turns tracking on now. onClosed turns it off
        // again.
        if (stationFilter && !filterAsButton) {
            basicMapScreen.setLocationTracking(true);
        }
        // The station board button shows only for stations, and only when the board is not
        // disabled in AppConfig.
        boolean stboardVisible = setButtonVisible(R.id.button_map_flyout_mobilitymap_stboard, !AppConfig.instance.isStboardDisabled() && location.getType() == Location.TYP_STATION);
        // Gives the reachability button the same visibility that setButtonVisible applies on the
        // next statement. Only that later call attaches the click handler.
        ViewUtils.setVisibilityOr(button, location.isMapSelectable() && basicMapScreen.mapConfig.getReachability() != null, View.GONE);
        // Each setButtonVisible call is the left operand of ||, so it runs whatever earlier
        // results were. Swapping the operands would skip calls and leave buttons unset. The final
        // result is true if any button is visible.
        boolean withReachability = setButtonVisible(R.id.button_map_flyout_mobilitymap_reachability, location.isMapSelectable() && basicMapScreen.mapConfig.getReachability() != null) || stboardVisible;
        boolean withDestination = setButtonVisible(R.id.button_map_flyout_mobilitymap_as_destination, !AppConfig.instance.isRouteActionsDisabled() && location.isMapSelectable()) || withReachability;
        boolean withStart = setButtonVisible(R.id.button_map_flyout_mobilitymap_as_start, !AppConfig.instance.isRouteActionsDisabled() && location.isMapSelectable()) || withDestination;
        // Example: with route actions disabled, no reachability config and a non-station location,
        // every earlier result is false. The filter button alone then decides hasFooterButtons.
        if (setButtonVisible(R.id.button_map_flyout_mobilitymap_livemap_filter, filterAsButton) || withStart) {
            hasFooterButtons = true;
        }
        // The footer hides when no button is visible. The quick walk callback may show it again
        // later.
        if (!hasFooterButtons) {
            this.footerView.setVisibility(View.GONE);
        }
        // Quick walk is only considered for offline-capable maps and map-selectable locations.
        // Otherwise the quick walk button keeps the visibility set in the footer layout.
        if (basicMapScreen.mapConfig.isOfflineAvailable() && location.isMapSelectable()) {
            // The task is created and run at once. Its callback treats a null fix like a failed
            // check and hides the button.
            UiHelpers.getLocationService(this.context).createTask(fix -> {
                // Quick walk is offered only for an accurate own position close to the location
                boolean showQuickWalk;
                // A location that came from the current position never gets quick walk.
                if (fix != null && !this.location.getWasCurrentPosition()) {
                    // The fix must be a PlatformLocationFix. Without accuracy data the unit counts
                    // as unknown, and the button stays hidden.
                    LocationFix.AccuracyUnit unit = ((PlatformLocationFix) fix).location.hasAccuracy() ? LocationFix.AccuracyUnit.METERS : LocationFix.AccuracyUnit.UNKNOWN;
                    showQuickWalk = true;
                    // With the defaults (50 m accuracy, 1000 m distance): a fix accurate to 30 m
                    // and 800 m away shows the button. Accuracy of 60 m, or 1200 m away, hides it.
                    if (!(unit == LocationFix.AccuracyUnit.METERS && fix.getAccuracy() <= MainConfig.instance.settings.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_ACCURACY", 50))
                            || GeoUtils.distanceMeters(fix.getGeoPoint(), this.location.getPoint()) > MainConfig.instance.settings.getInt("QUICK_WALK_BUTTON_FLYOUT_MAX_DISTANCE", 1000)) {
                        showQuickWalk = false;
                    }
                } else {
                    showQuickWalk = false;
                }
                // The footer reappears when quick walk is the only button.
                if (setButtonVisible(R.id.button_map_flyout_mobilitymap_quickwalk, showQuickWalk) && this.footerView.getVisibility() != View.VISIBLE) {
                    this.footerView.setVisibility(View.VISIBLE);
                }
            }).run();
        }
        // Body order: the event list wins. If there are no grids and no external content, a web
        // page or departures is used. Otherwise grids.
        if (this.eventList != null) {
            // An empty but non-null list still builds the list view. Only a null list falls
            // through to the other bodies.
            this.listView = new CustomListView(this.context);
            EventListAdapter eventListAdapter = new EventListAdapter(this.context);
            eventListAdapter.events = this.eventList;
            this.listView.setAdapter(eventListAdapter);
            this.listView.setOnItemClickListener(new StationItemClickListener(this));
        } else if ((location.getDataGrids() == null || location.getDataGrids().isEmpty()) && location.getExternalContent() == null) {
            MapProvider mapConfig = this.mapScreen.mapConfig;
            boolean hideStationTable = mapConfig != null && mapConfig.getMobilityMap() != null && this.mapScreen.mapConfig.getMobilityMap().getHideFlyoutStationtable().booleanValue();
            // When the station table is hidden, neither a web page nor departures is built, so
            // every body field stays null.
            if (!hideStationTable) {
                this.websiteUrl = location.getWebsiteURL();
                // The template is used only when the location has no URL of its own. For example,
                // "x?id=${input}" with station number 123 gives "x?id=123" before resolving.
                if (TextUtils.isEmpty(this.websiteUrl) && location.getType() == Location.TYP_STATION && AppConfig.instance.settings.hasKey("STBOARD_WEBVIEW")) {
                    String urlTemplate = AppConfig.instance.settings.getString("STBOARD_WEBVIEW", "");
                    // A key holding an empty template leaves websiteUrl empty, so the departures
                    // fallback below can still apply to a station.
                    if (!TextUtils.isEmpty(urlTemplate)) {
                        this.websiteUrl = HciUrl.resolveUrl(this.context, urlTemplate.replace("${input}", "" + location.getStationNumber()));
                    }
                }
                boolean hasUrl = !TextUtils.isEmpty(this.websiteUrl);
                if (hasUrl) {
                    this.webView = new WebView(this.context);
                    this.webView.getSettings().setJavaScriptEnabled(true);
                    this.webView.getSettings().setDomStorageEnabled(true);
                    // Starts blank. onExpanded loads the page, and onCollapsed blanks it again.
                    this.webView.loadUrl("about:blank");
                    this.webContainer = new FrameLayout(this.context);
                    this.webContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    this.webContainer.addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    // The progress bar sits centered over the web view in the same FrameLayout.
                    // ProgressWebChromeClient shows and hides it.
                    this.progressBar = (ProgressBar) View.inflate(this.context, de.talnolor.android.R.layout.haf_view_progress_indeterminate, null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    this.webContainer.addView(this.progressBar, layoutParams);
                    this.webView.setWebChromeClient(new ProgressWebChromeClient());
                }
                // Departures are the fallback only for stations without a URL. A non-station with
                // no URL, grids or external content gets no body.
                if (!hasUrl && location.getType() == Location.TYP_STATION) {
                    // With REQUEST_NOW_SETS_NOW_MODE (default true), the query time is null.
                    // Otherwise a DateTime is fixed at construction.
                    DateTime dateTime = AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? null : new DateTime();
                    StationTableQuery stationTableQuery = new StationTableQuery(location, dateTime, true);
                    this.departuresFragment = new StationTableFragment();
                    // If persistent settings are on, null is passed. Otherwise countdown defaults
                    // to false and grouping to true.
                    DisplayPreferences displayPreferences = !AppConfig.instance.settings.getBoolean("STATION_FLYOUT_USE_PERSISTENT_SETTINGS", false)
                            ? new DisplayPreferences(AppConfig.instance.settings.getBoolean("STATION_FLYOUT_COUNTDOWN_DEPARTURES", false),
                            AppConfig.instance.settings.getBoolean("STATION_FLYOUT_GROUPED_DEPARTURES", true)) : null;
                    // No search runs here. onExpanded starts it once.
                    this.departuresViewModel = new StationTableData(this.context, displayPreferences, stationTableQuery, null).filterFor(true);
                    this.departuresFragment.controller = this.departuresViewModel;
                    this.departuresFragment.setHosts(basicMapScreen, basicMapScreen);
                }
            }
        } else {
            // Reached when the location has grids, external content, or both.
            this.gridContainer = new LinearLayout(this.context);
            this.gridContainer.setOrientation(LinearLayout.VERTICAL);
            // Checked again because this branch is also taken when there is only external content.
            if (location.getDataGrids() != null && !location.getDataGrids().isEmpty()) {
                // Grids from all map entries are stacked in the map's value order.
                for (List<DataGrid> list : location.getDataGrids().values()) {
                    for (DataGrid grid : list) {
                        DynamicDataGridLayout dynamicDataGridLayout = new DynamicDataGridLayout(this.context);
                        dynamicDataGridLayout.setDataGrid(grid);
                        this.gridContainer.addView(dynamicDataGridLayout);
                    }
                }
            }
            if (location.getExternalContent() != null) {
                Route externalContent = location.getExternalContent();
                // Inflated against gridContainer for its layout params, but not attached. It is
                // added after all grids.
                Button externalButton = (Button) LayoutInflater.from(this.context).inflate(de.talnolor.android.R.layout.haf_flyout_external_content_button, this.gridContainer, false);
                externalButton.setText(externalContent.getName());
                externalButton.setOnClickListener(new ExternalContentClickListener(this, externalContent));
                this.gridContainer.addView(externalButton);
            }
        }
        this.headerView = View.inflate(this.context, de.talnolor.android.R.layout.haf_flyout_mobilitymap_location_header, null);
        this.locationHeader = (LocationView) this.headerView.findViewById(R.id.view_map_flyout_mobilitymap_header);
        this.headerViewModel = new MapFlyoutItem(this.context, location);
        this.locationHeader.setViewModel(this.headerViewModel);
        // From this point the footer callbacks can use legendView without it being null.
        this.legendView = (ReachabilityLegendView) this.headerView.findViewById(R.id.view_map_flyout_mobilitymap_reachability_legend);
        Reachability reachability = this.mapScreen.mapConfig.getReachability();
        // Without a reachability config or a max duration, setMaxDuration is never called on the
        // legend.
        if (!(reachability == null || reachability.getMaxDuration() == null)) {
            this.legendView.setMaxDuration(reachability.getMaxDuration());
        }
        // Each delivered fix updates the header's position. A null fix clears it.
        new JourneyRequestScheduler(this.context).execute(fix -> {
            this.headerViewModel.referencePoint = fix != null ? fix.getGeoPoint() : null;
            LocationView header = this.locationHeader;
            if (header != null) {
                header.updateFavoriteAndDistance();
            }
        });
        // infoPresenter may be null, in which case the camera is left alone.
        MapCameraController mapCameraController = basicMapScreen.mapSelection.infoPresenter;
        // The camera retargets to this location only when followTrain3D is set and it is currently
        // following.
        if (mapCameraController != null && mapCameraController.followTrain3D && mapCameraController.isFollowing()) {
            mapCameraController.applyTarget(location != null ? new MapCameraController.TargetPosition(location) : null);
        }
    }

    /**
     * Always the footer built in the constructor. Its visibility, not this return value, decides
     * whether it shows.
     */
    @Override // app.map.flyout.MapFlyout
    public View getBottomView() {
        return this.footerView;
    }

    /**
     * Order is event list, then grid, then web container. Returns null when departures are shown
     * instead.
     */
    @Override // app.map.flyout.MapFlyout
    public View getExpandedView2() {
        ViewGroup viewGroup;
        CustomListView customListView = this.listView;
        if (customListView != null) {
            viewGroup = customListView;
        } else {
            viewGroup = this.gridContainer;
            if (viewGroup == null) {
                viewGroup = this.webContainer;
            }
        }
        return viewGroup;
    }

    /**
     * Non-null only for the station departures fallback. Every other body leaves it null.
     */
    @Override // app.map.flyout.MapFlyout
    public Fragment getFragment() {
        return this.departuresFragment;
    }

    @Override // app.map.flyout.MapFlyout
    public View getHeader2() {
        return this.headerView;
    }

    @Override // app.map.flyout.MapFlyout
    public String getTypeName() {
        List<Station> list = this.eventList;
        // "event" only for a non-empty event list. Otherwise the location's type name.
        return (list == null || list.size() <= 0) ? this.location.getTypeAsNameString() : "event";
    }

    /**
     * Apart from listView, the check reads the location and settings rather than the built views.
     * Grids, external content, an own URL, or a station with the STBOARD_WEBVIEW key each make it
     * true. The departures fragment is checked last.
     */
    @Override // app.map.flyout.MapFlyout
    public boolean hasItems() {
        if (this.listView != null || ((this.location.getDataGrids() != null && !this.location.getDataGrids().isEmpty()) || this.location.getExternalContent() != null || !TextUtils.isEmpty(this.location.getWebsiteURL()) || (this.location.getType() == Location.TYP_STATION && AppConfig.instance.settings.hasKey("STBOARD_WEBVIEW")))) {
            return true;
        }
        if (this.departuresFragment != null) {
            return true;
        }
        return false;
    }

    /**
     * Example: the filter is on and configured as a button, the selection is enabled, and no
     * station is selected. resetTracking becomes false and tracking stays on. A filter that is not
     * a button resets tracking, matching the constructor, which switched it on.
     */
    @Override // app.map.flyout.MapFlyout
    public void onClosed(boolean byUser) {
        super.onClosed(byUser);
        LiveMap liveMapinfo = this.mapScreen.mapConfig.getLiveMap();
        boolean resetTracking = true;
        // Tracking turns off when the filter is on and it is either not a button, or a button with
        // a selected selection. A configured button counts as a button only while the map
        // selection is enabled. A null selection keeps tracking.
        if (liveMapinfo != null && liveMapinfo.getStationFilter()) {
            if (liveMapinfo.getStationFilterAsButton() && (this.mapScreen.mapSelection == null || this.mapScreen.mapSelection.enabled)) {
                LiveMapController selection = this.mapScreen.mapSelection;
                if (!(selection != null && selection.stationSelected)) {
                    resetTracking = false;
                }
            }
        } else {
            resetTracking = false;
        }
        if (resetTracking) {
            this.mapScreen.setLocationTracking(false);
        }
        // The layer is disabled and dropped, so the click handler no longer holds it.
        ReachabilityLayer reachabilityLayer = this.clickHandler.reachabilityHelper;
        if (reachabilityLayer != null) {
            reachabilityLayer.disable();
            this.clickHandler.reachabilityHelper = null;
        }
        QuickWalkController quickWalkController = this.reachabilityController;
        if (quickWalkController != null) {
            quickWalkController.cancel();
        }
    }

    /**
     * Replaces the page with a blank one. The next onExpanded loads websiteUrl again from the
     * start.
     */
    @Override // app.map.flyout.MapFlyout
    public void onCollapsed() {
        Webbug.trackEvent("mapflyout-collapsed");
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.loadUrl("about:blank");
        }
        this.locationHeader.setViewModel(this.headerViewModel);
    }

    /**
     * Because departures are built only when there is no URL, at most one of the two branches can
     * ever apply.
     */
    @Override // app.map.flyout.MapFlyout
    public void onExpanded() {
        Webbug.trackEvent("mapflyout-expanded");
        // The web page reloads on every expansion. searchStarted limits the departures search to
        // the first one.
        if (this.webView != null && !TextUtils.isEmpty(this.websiteUrl)) {
            this.webView.loadUrl(this.websiteUrl);
        } else if (this.departuresFragment != null && !this.searchStarted) {
            this.searchStarted = true;
            this.departuresViewModel.searchRunner.search(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED, false);
        }
        this.locationHeader.setViewModel(this.headerViewModel);
    }

    /**
     * The offsets are stored both here and in the click handler. locationCallback goes only to the
     * handler.
     */
    @Override // app.map.flyout.MapFlyout
    public void setOffsets(LocationCallback locationCallback, int offsetX, int offsetY) {
        // The offsets also go to the click handler as startValue and destValue.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        MapFlyoutClickListener mapFlyoutClickListener = this.clickHandler;
        mapFlyoutClickListener.locationHolder = locationCallback;
        mapFlyoutClickListener.startValue = offsetX;
        mapFlyoutClickListener.destValue = offsetY;
    }

    /**
     * Returns false when the footer lacks the id. The listener is attached only when the button is
     * shown. The result reflects the visibility after setting it.
     */
    public final boolean setButtonVisible(int id, boolean visible) {
        View button = this.footerView.findViewById(id);
        if (button == null) {
            return false;
        }
        if (visible) {
            // setOnClickListener replaces any earlier listener, so repeated calls still leave
            // exactly one handler on the button.
            button.setOnClickListener(this.clickHandler);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        return button.getVisibility() == View.VISIBLE;
    }

    @Override // app.map.flyout.MapFlyout
    public TalnolorDataTypes.FlyoutType getFlyoutType() {
        return TalnolorDataTypes.FlyoutType.LOCATION;
    }

    /**
     * Installed only on the web view this flyout builds, and that web view always comes with
     * webContainer and progressBar set. The callback therefore finds both of them non-null.
     */
    public class ProgressWebChromeClient extends WebChromeClient {
        private ProgressWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // White, applied on every progress callback. At 100 the bar becomes INVISIBLE, keeping
            // its space.
            MobilityMapLocationFlyout.this.webContainer.setBackgroundColor(Color.WHITE);
            super.onProgressChanged(view, progress);
            if (progress == 100) {
                MobilityMapLocationFlyout.this.progressBar.setVisibility(View.INVISIBLE);
            } else {
                MobilityMapLocationFlyout.this.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
