/*
 * Resolves the locations of a RequestParams start map one at a time, replacing entries with usable
 * locations before the request is finalized. start() can first validate the search mode against
 * the online state, then walks the map's keys with processNext(). Each location is fetched as the
 * current position, refined through a QueryTask whose RefineListener handles the answer, or
 * accepted as is. Accepted locations arrive in selectLocation(), which stores each under the
 * current key and moves on; after the last key, parseStartLocation and onSearchFinished run.
 * Failures end the walk and are reported through SearchCallback on the main thread.
 */
package app.search.t2;

import android.app.Activity;

import app.base.HomeSettings;
import app.base.NavigationStack;
import app.permission.LocationPermissionRequester;
import app.permission.PermissionCheckable;
import app.location.input.LocationCallback;
import app.screens.LocationSearchFragment2;
import c.a.r.cache.HistoryRegistry;
import app.request.location.LocationSearchListener;
import app.request.location.QueryTask;
import app.request.location.SearchRequest;
import app.ui.BaseFragment;
import app.util.AppUtils;
import app.util.BackgroundExecutor;
import app.util.LocationFetcher;

import de.talnolor.app.MainConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

import app.convert.ConverterUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocationSearch implements LocationCallback, Runnable {
    public Activity activity;
    public SearchCallback callback;
    /**
     * Set from outside; start() fails with CANCELED when it is set, and processNext stops at the
     * next key without any callback.
     */
    public boolean cancelled = false;
    public Location currentLocation;
    public String currentKey;
    public NavigationStack navigationStack;
    public Map<String, Location> locationMap;
    /**
     * Walks locationMap's keys; only values are replaced while it runs, so the key set stays
     * unchanged.
     */
    public Iterator<String> pendingKeys;
    public PermissionCheckable permissionCheckable;
    public RequestParams request;
    public final BaseFragment stateProvider;
    public final String requestId;

    public class RefineListener implements LocationSearchListener {
        public RefineListener() {
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(ServiceResult serviceResult) {
            // A failed refine query is reported as an unknown location, not as a service error.
            LocationSearch locationSearch = LocationSearch.this;
            AppUtils.runOnMainThread(() -> locationSearch.callback.onSearchFailed(locationSearch.request, SearchFailure.LOCATION_UNKNOWN, locationSearch.currentLocation));
        }

        @Override
        public void onCancelled() {
            LocationSearch locationSearch = LocationSearch.this;
            AppUtils.runOnMainThread(() -> locationSearch.callback.onSearchFailed(locationSearch.request, SearchFailure.CANCELED, locationSearch.currentLocation));
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onLocationsReceived(List<Location> locations) {
            // No match fails with LOCATION_UNKNOWN, and one match is taken directly. Several
            // matches open a picker screen, with this search passed to its setup.
            if (locations.size() == 0) {
                LocationSearch locationSearch = LocationSearch.this;
                AppUtils.runOnMainThread(() -> locationSearch.callback.onSearchFailed(locationSearch.request, SearchFailure.LOCATION_UNKNOWN, locationSearch.currentLocation));
            } else if (locations.size() == 1) {
                LocationSearch.this.selectLocation(locations.get(0), 0);
            } else {
                LocationSearchFragment2 fragment = new LocationSearchFragment2(LocationSearch.this.stateProvider, LocationSearch.this.requestId);
                fragment.setup(LocationSearch.this.currentLocation, LocationSearch.this, 0, 0, null);
                fragment.onLocationsFound(locations);
                if (AppUtils.enabled) {
                    LocationSearch.this.navigationStack.setCurrentScreen(fragment);
                } else {
                    LocationSearch locationSearch = LocationSearch.this;
                    locationSearch.navigationStack.pushScreenAnimated(fragment, locationSearch.stateProvider, locationSearch.requestId, 7, true);
                }
            }
        }
    }

    /** Called on the main thread, whichever thread the search runs on. */
    public interface SearchCallback {
        void onSearchFailed(RequestParams rp, SearchFailure searchFailure, Location location);
        void onSearchFinished(RequestParams rp);
    }

    public LocationSearch(Activity activity, NavigationStack navigationStack, PermissionCheckable permissionCheckable, RequestParams rp, SearchCallback callback, BaseFragment stateProvider, String requestId) {
        this.activity = activity;
        this.navigationStack = navigationStack;
        this.permissionCheckable = permissionCheckable;
        this.stateProvider = stateProvider;
        this.requestId = requestId;
        this.callback = callback;
        this.request = rp;
    }

    public void notifyFinished() {
        AppUtils.runOnMainThread(() -> this.callback.onSearchFinished(this.request));
    }

    public final void processNext() {
        // forceRefine ends true only when offline search is allowed and the location is not a
        // station. Example: offline allowed with the current position means a refine query;
        // offline not allowed with the current position means LocationFetcher; offline not allowed
        // with a station not flagged isToRefine means it is taken as is.
        boolean forceRefine = true;
        if (pendingKeys.hasNext()) {
            currentKey = pendingKeys.next();
            currentLocation = locationMap.get(currentKey);
            if (!this.cancelled) {
                if (!HomeSettings.getInstance().isOfflineAllowed() || currentLocation.getType() == Location.TYP_STATION) {
                    forceRefine = false;
                }
                if (!forceRefine && currentLocation.getType() == Location.TYP_CURRENT_POS) {
                    LocationFetcher fetcher = new LocationFetcher(this.activity, this.permissionCheckable, new LocationPermissionRequester(this.activity), this, 0);
                    fetcher.showWaitDialog = false;
                    fetcher.showErrors = false;
                    // The fetcher runs on the background executor, with this object as its
                    // LocationCallback.
                    BackgroundExecutor.executor.execute(fetcher);
                } else if (currentLocation.isToRefine() || forceRefine) {
                    // The refine request carries only the location; every other field keeps its
                    // SearchRequest default.
                    SearchRequest rp = new SearchRequest();
                    rp.location = currentLocation;
                    QueryTask BuildGeoTask = ConverterUtils.createQueryTask(this.activity, new SearchRequest[]{rp});
                    BuildGeoTask.addListener(new RefineListener());
                    BuildGeoTask.execute();
                } else {
                    selectLocation(currentLocation, 0);
                }
            }
        } else {
            // All keys are handled, so the map of resolved locations goes to the request before
            // the finish is reported.
            this.request.parseStartLocation(this.locationMap);
            notifyFinished();
        }
    }

    public void start() {
        boolean incompatible = false;
        if (this.cancelled) {
            AppUtils.runOnMainThread(() -> this.callback.onSearchFailed(this.request, SearchFailure.CANCELED, null));
            return;
        }

        // The check is off unless this setting is true. Only modes ordered before ONLINE_PREFERRED
        // can fail, and only when the network is down or neither a server nor HCI is configured.
        // Example: check on, device offline, such a mode gives SEARCH_MODE_INCOMPATIBLE.
        if (MainConfig.instance.settings.getBoolean("REQUEST_VALIDATION_ONLINE_STATE_CHECK", false)) {
            TalnolorDataTypes.SearchMode searchMode = this.request.searchMode;
            if ((searchMode.compareTo(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) > 0
                    && (searchMode.compareTo(TalnolorDataTypes.SearchMode.OFFLINE_PREFERRED) != 0
                    || MainConfig.instance.isOfflineSearchEnabled()
                    || (MainConfig.instance.hasBaseQueryP2w() && this.request.isBarrierFree())))
                    || !AppUtils.isNetworkConnected(this.activity)
                    || (!MainConfig.instance.isTalnolorServerConfigured() && !MainConfig.instance.isHciEnabled())) {
                if (searchMode.compareTo(TalnolorDataTypes.SearchMode.ONLINE_PREFERRED) < 0) {
                    incompatible = true;
                }
                if (incompatible) {
                    AppUtils.runOnMainThread(() -> this.callback.onSearchFailed(this.request, SearchFailure.SEARCH_MODE_INCOMPATIBLE, null));
                    return;
                }
            }
        }

        // The map is taken once, and pendingKeys walks it in the map's own key order.
        this.locationMap = this.request.getStartMap();
        this.pendingKeys = this.locationMap.keySet().iterator();
        processNext();
    }

    @Override
    public void run() {
        start();
    }

    @Override
    public void selectLocation(Location location, int requestCode) {
        if (location != null) {
            // Only the current key's value changes, and the pick is recorded in history before the
            // next key starts.
            this.locationMap.put(this.currentKey, location);
            HistoryRegistry.recordLocation(location);
            processNext();
            return;
        }
        // A null location stops the walk and reports the entry still stored under the current key.
        AppUtils.runOnMainThread(() -> this.callback.onSearchFailed(this.request, SearchFailure.LOCATION_UNKNOWN, this.locationMap.get(this.currentKey)));
    }
}
