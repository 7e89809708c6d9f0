/*
 * Handles the button clicks of a map location flyout by branching on the clicked view's id. The
 * buttons open departures for the location, toggle a reachability overlay, use the location as
 * start or destination, toggle the live-map station filter, or start a quick-walk calculation.
 * Start and destination go through navigateTo. It either hands the locations to the attached
 * LocationCallback with the field codes startValue and destValue, or writes one of them into the
 * shared current journey request and opens a search screen. locationHolder, callback, the
 * reachability fields and the field codes are public and are set by callers after construction.
 */
package app.map.flyout;

import android.text.TextUtils;
import android.view.View;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.details2.CombinedRequestFragment;
import app.privania.SearchSource;
import app.push.DateTime;
import c.a.r.cache.HistoryRegistry;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;
import app.talnolor.hcihelper.HciHelper;
import app.location.input.LocationCallback;
import app.map.overlay.ReachabilityLayer;
import app.map.overlay.StyleLoadTask;
import app.map.overlay2.LiveMapController;
import app.map.overlay2.QuickWalkController;
import app.map.ui.ConnectionMapScreen;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.maps.pojo.LiveMap;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.Webbug;

import java.lang.ref.WeakReference;

public class MapFlyoutClickListener implements View.OnClickListener {
    public final BasicMapScreen mapScreen;
    public final ScreenHost contextProvider;
    public final Location location;
    /**
     * When set, navigateTo fills locations through this callback instead of the global journey
     * request.
     */
    public LocationCallback locationHolder;
    public ToggleListener callback;
    public ReachabilityLayer reachabilityHelper;
    public ReachabilityLayer.ChangeListener reachabilityListener;
    public final QuickWalkController quickWalkHelper;
    /**
     * Field codes passed to selectLocation with the start and the destination; both stay 0 unless
     * a caller sets them.
     */
    public int startValue;
    public int destValue;


    public MapFlyoutClickListener(ScreenHost contextProvider, BasicMapScreen mapScreen, QuickWalkController quickWalkHelper, Location location) {
        this.contextProvider = contextProvider;
        this.mapScreen = mapScreen;
        this.location = location;
        this.quickWalkHelper = quickWalkHelper;
    }

    public final void navigateTo(Location start, Location destination) {
        Location startOrMast = Location.getLocationOrMast(start);
        Location destinationOrMast = Location.getLocationOrMast(destination);
        Location selected;
        // The start wins: with both given, selected is the start. The destination button passes a
        // null start, so selected becomes the destination. With both null the method returns
        // without doing anything.
        if (startOrMast == null) {
            selected = destinationOrMast;
        } else {
            selected = startOrMast;
        }

        if (selected == null) {
            return;
        }

        LocationCallback holder = this.locationHolder;
        if (holder != null) {
            // Through the callback, each non-null location is passed on separately, so one call
            // can set both ends.
            if (startOrMast != null) {
                holder.selectLocation(startOrMast, this.startValue);
            }

            if (destinationOrMast != null) {
                this.locationHolder.selectLocation(destinationOrMast, this.destValue);
            }

            BasicMapScreen screen = this.mapScreen;
            // On a connection map, the selection is cleared and the planner is opened after the
            // fields are filled.
            if (screen instanceof ConnectionMapScreen) {
                ConnectionMapScreen connectionScreen = (ConnectionMapScreen) screen;
                connectionScreen.selectLocation((Location) null);
                connectionScreen.openMapPlanner();
            }
        } else {
            // Without a callback only one end is written: the start if it was given, else the
            // target. A destination passed together with a start is not written on this path.
            JourneyRequest request = ConnectionRequestManager.currentRequest;
            // Field to fill next: the target (200) after setting the start, else the start (100).
            int nextLocationField = 200;
            if (startOrMast != null) {
                request.startLocation = selected;
            } else {
                request.target = selected;
                nextLocationField = 100;
            }
            // The modified request is stored back before the search screen is built from it.
            ConnectionRequestManager.setRequest(request);

            SearchSource.DefaultSearchParams params = new SearchSource.DefaultSearchParams(this.contextProvider);
            params.request = request;
            params.nextLocationField = nextLocationField;
            params.show(this.contextProvider.getNavigationStack());
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_map_flyout_mobilitymap_stboard) {
            // Indoor locations are kept out of the history; every other location is recorded
            // before the departures open.
            if (this.location.getType() != Location.TYP_INDOOR) {
                HistoryRegistry.recordLocation(this.location);
            }

            // With REQUEST_NOW_SETS_NOW_MODE false the query carries the current time. With it
            // true, which is the default, null is passed instead.
            DateTime requestTime = !AppConfig.instance.settings.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true) ? new DateTime() : null;
            StationTableQuery stationTableQuery = new StationTableQuery(this.location, requestTime, true);

            // Combined mode pushes a CombinedRequestFragment under the tag "combined_conn_dep" and
            // then asks it for stations. Otherwise the station table opens through HciHelper.
            if (AppConfig.instance.isCombinedConnDepartureEnabled()) {
                CombinedRequestFragment fragment = new CombinedRequestFragment(null);
                this.contextProvider.getNavigationStack().pushScreenWithTag(fragment, null, "combined_conn_dep", 12);
                fragment.requestStations(stationTableQuery, this.mapScreen, true, false, false);
            } else {
                HciHelper.openStationTable(contextProvider.getMapDialogs(), contextProvider.getNavigationStack(), this.mapScreen, stationTableQuery, true);
            }

            Webbug.trackEvent("mapflyout-wellalin-pressed");
        } else if (v.getId() == R.id.button_map_flyout_mobilitymap_reachability) {
            // The button's selected state is the toggle: clicking an unselected button turns
            // reachability on.
            boolean enabled = !v.isSelected();
            if (enabled) {
                Webbug.trackEvent("mapflyout-reachability-enabled");
                v.setSelected(true);
                // The layer is created on the first enable and reused on later clicks.
                if (this.reachabilityHelper == null) {
                    this.reachabilityHelper = new ReachabilityLayer(contextProvider.getMapDialogs(), this.mapScreen);
                }

                ReachabilityLayer reachability = this.reachabilityHelper;
                Location location = this.location;
                ReachabilityLayer.ChangeListener listener = this.reachabilityListener;
                // loading is set before location and config are checked, so a click while a load
                // is running does nothing here.
                if (!reachability.loading) {
                    reachability.loading = true;
                    // A load needs a location, a tile config and a non-empty calculation URL;
                    // otherwise the listener is told the layer is inactive.
                    if (location != null && reachability.hasTileConfig() && !TextUtils.isEmpty(reachability.tileConfig.getReachability().getCalculationUrl())) {
                        reachability.listener = new WeakReference<>(listener);
                        reachability.disabled = false;
                        // Falls back to 20 when the config gives no maximum duration.
                        Integer maxDuration = reachability.tileConfig.getReachability().getMaxDuration() == null ? 20 : reachability.tileConfig.getReachability().getMaxDuration().intValue();
                        // The placeholders in the URL template are replaced as text. For example,
                        // with no configured maximum, "dur=$(maxdur)" becomes "dur=20". Longitude
                        // takes getX, latitude takes getY, and time and date are formatted from
                        // the current moment.
                        String url = reachability.tileConfig.getReachability().getCalculationUrl().replace("$(maxdur)", "" + maxDuration)
                                .replace("$(longitude)", "" + location.getX()).replace("$(latitude)", "" + location.getY())
                                .replace("$(time)", ReachabilityLayer.timeFormat.format(new DateTime().toDate()))
                                .replace("$(date)", ReachabilityLayer.dateFormat.format(new DateTime().toDate()));
                        // The load runs as a background task that is reported under the
                        // reachability notification string.
                        StyleLoadTask loadTask = new StyleLoadTask(reachability, url);
                        reachability.mapScreen.hintDispatcher.addBackgroundTask(R.string.haf_map_notification_reachability, loadTask);
                    } else {
                        listener.onActiveChanged(false);
                    }
                }
            } else {
                Webbug.trackEvent("mapflyout-reachability-disabled");
                v.setSelected(false);
                ReachabilityLayer reachability = this.reachabilityHelper;
                if (reachability != null) {
                    // Turning the layer off only acts if it was ever created.
                    reachability.disable();
                }
            }

            // The toggle listener gets the new state even when no load was started.
            ToggleListener toggleListener = this.callback;
            if (toggleListener != null) {
                toggleListener.onToggled(enabled);
            }
        } else if (v.getId() == R.id.button_map_flyout_mobilitymap_as_destination) {
            this.navigateTo(null, this.location);
            Webbug.trackEvent("mapflyout-destination-pressed");
        } else if (v.getId() == R.id.button_map_flyout_mobilitymap_as_start) {
            this.navigateTo(this.location, null);
            Webbug.trackEvent("mapflyout-start-pressed");
        } else if (v.getId() == R.id.button_map_flyout_mobilitymap_livemap_filter) {
            LiveMapController liveMapController = this.mapScreen.mapSelection;
            // The new state is the opposite of whether a live-map station is selected, and it is
            // on when there is no controller. That value goes to setLocationTracking and picks the
            // on or off notification.
            boolean enabled = !(liveMapController != null && liveMapController.stationSelected);
            this.mapScreen.setLocationTracking(enabled);
            this.mapScreen.showNotification(enabled ? R.string.haf_descr_map_livemap_stationfilter_on : R.string.haf_descr_map_livemap_stationfilter_off);
            LiveMap lm = this.mapScreen.mapConfig.getLiveMap();
            // The button shows the state only when the live-map config presents the station filter
            // as a button.
            if (lm != null && lm.getStationFilter() && lm.getStationFilterAsButton()) {
                v.setSelected(enabled);
            }
        } else if (v.getId() == R.id.button_map_flyout_mobilitymap_quickwalk && this.quickWalkHelper != null) {
            Webbug.trackEvent("mapflyout-quickwalk-pressed");
            QuickWalkController quickWalk = this.quickWalkHelper;
            Location destination = this.location;
            // A running task is cancelled before the new one replaces it, so quickWalk.task holds
            // only the newest.
            if (quickWalk.task != null) {
                quickWalk.cancel();
            }
            // The task holds the map screen through a weak reference.
            QuickWalkController.QuickWalkTask task = quickWalk.task = new QuickWalkController.QuickWalkTask(destination, new WeakReference<>(quickWalk.mapScreen));
            quickWalk.mapScreen.hintDispatcher.addBackgroundTask(R.string.haf_map_notification_reachability, task);
        }
    }

    @FunctionalInterface
    public interface ToggleListener {
        void onToggled(boolean enabled);
    }
}
