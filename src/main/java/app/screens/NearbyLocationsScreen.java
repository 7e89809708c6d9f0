/*
 * Lists places near the device's current position. Each load, on resume or on pull-to-refresh,
 * stops the previous location session and starts a new one. Every fix from that session becomes
 * the screen's location and starts a background thread, which fetches nearby locations and fills
 * the adapter on the main thread. A location error either shows a message or swaps the list for a
 * panel that leads to the app settings. The static helpers post runnables to the main thread, so
 * the location and search callbacks can call them from any thread.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.ScreenHost;
import app.search.t2.ResponseListener;
import app.request.location.SearchRequest;
import app.format.UiHelpers;
import app.ui.BaseFragment;
import app.talnolor.hcihelper.HciHelper;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.filter.FilterBuilder;
import app.location.filter.MaxAgeFilter;
import app.http.HttpRequestTask;
import app.connection.details.NearbyLocationsAdapter.LocationSelectionListener;
import app.connection.details.NearbyLocationsAdapter;
import app.ui.selection.LocationFallbackHandler;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.ui.view.RecyclerViewWithEmptyView;

import java.util.List;
import java.util.Vector;

public class NearbyLocationsScreen extends BaseFragment {

    /**
     * Point the search is made around; each location fix overwrites it.
     */
    public Location location;

    public SwipeRefreshLayout swipeRefresh;

    public NearbyLocationsAdapter adapter;
    public EmptyAdapterView emptyView;

    /**
     * Root view, kept across view recreation so that the list and its adapter state carry over.
     */
    public ViewGroup container;
    public View permissionMessage;
    public RecyclerViewWithEmptyView resultList;

    /**
     * The last location request, replaced by each load and stopped when the screen pauses; null
     * before the first load.
     */
    public FilterBuilder locationRequest;

    public NearbyLocationsScreen(ScreenHost host, BaseFragment previous, Location location, app.location.input.LocationListener listener) {
        super(host);
        this.location = location;

        adapter = new NearbyLocationsAdapter(host.getContext());
        // A chosen location is passed to a LocationFallbackHandler that wraps the caller's
        // listener.
        adapter.selectionListener = new LocationFallbackHandler(host, listener);

        requestMenuSetup();
        scheduleShow(previous);
    }

    @Override
    public void markResumed() {
        super.markResumed();
        // always reload locations when this screen is resumed
        loadLocations();
    }

    @Override
    public void markPaused() {
        super.markPaused();
        // markResumed starts a new request when the screen comes back
        if (locationRequest != null) {
            UiHelpers.getLocationService(getContext()).stopSession(locationRequest);
        }
    }

    @SuppressLint("WrongViewCast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are only built the first time; later calls return the same root.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.haf_screen_nearby_locations, container, false);

            resultList = this.container.findViewById(de.talnolor.common.R.id.result_list);
            resultList.setHasFixedSize(true);
            resultList.setHideRecyclerViewWhenEmpty(false);
            resultList.setAdapter(adapter);

            emptyView = this.container.findViewById(de.talnolor.common.R.id.view_nearby_locations_empty);
            emptyView.setProgressMode(false);
            resultList.setEmptyView(emptyView);

            swipeRefresh = this.container.findViewById(de.talnolor.common.R.id.swipe_refresh);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadLocations();
                }
            });
            ViewUtils.setAccentColors(swipeRefresh);

            permissionMessage = this.container.findViewById(de.talnolor.common.R.id.container_permission_message);
            // The settings button is optional in the layout.
            View buttonSettings = permissionMessage.findViewById(de.talnolor.common.R.id.button_settings_permissions);
            if (buttonSettings != null) {
                buttonSettings.setOnClickListener(new PermissionSettingsClickListener(getContext()));
            }
        } else {
            // If container is reused, its child views are reused as well. We just need to unlink
            // it from its parent before attaching it to the current one.
            if (this.container.getParent() != null) {
                ((ViewGroup) this.container.getParent()).removeView(this.container);
            }
        }

        return this.container;
    }

    /**
     * Requests the current location and then loads the locations nearby.
     */
    public void loadLocations() {
        LocationService locationService = UiHelpers.getLocationService(getContext());
        setPermissionVisible(NearbyLocationsScreen.this, false);
        // The spinner is requested when the user is already pulling to refresh or the list is
        // empty. With results on screen, for example five items and no pull, the list stays as it
        // is without a spinner.
        boolean loadingWithSpinner = (swipeRefresh != null && swipeRefresh.isRefreshing()) || adapter == null || adapter.getItemCount() == 0;
        setRefreshing(NearbyLocationsScreen.this, loadingWithSpinner);

        // The previous request is replaced, so only one location request is active at a time.
        if (locationRequest != null) {
            locationService.stopSession(locationRequest);
        }
        FilterBuilder filterBuilder = new FilterBuilder(new NearbyLocationCallback());
        filterBuilder.filters.add(MaxAgeFilter.DEFAULT);
        // The new request is stored as it is started, so markPaused and the next load can stop it.
        locationService.startSession(locationRequest = filterBuilder);
    }

    public static void showMessage(NearbyLocationsScreen screen, CharSequence msg) {
        AppUtils.runOnMainThread(new UpdateMessageTask(screen, msg));
    }

    public static void setRefreshing(NearbyLocationsScreen screen, boolean refreshing) {
        AppUtils.runOnMainThread(new RefreshRunnable(screen, refreshing));
    }

    public static void setPermissionVisible(NearbyLocationsScreen screen, boolean visible) {
        AppUtils.runOnMainThread(new PermissionVisibilityUpdate(screen, visible));
    }

    /**
     * Listener for the location API in context of this overview
     */
    public class NearbyLocationCallback implements LocationListener {

        @Override
        public void onLocationStopped() {
            // nothing to do
        }

        @Override
        public void onLocationUpdate(LocationFix location) {
            Location nearLocation = new Location();
            // Longitude goes to X and latitude to Y.
            nearLocation.setX(location.getLongitudeE62());
            nearLocation.setY(location.getLatitudeE62());
            NearbyLocationsScreen.this.location = nearLocation;
            NearbyStopsListener listener = new NearbyStopsListener(NearbyLocationsScreen.this);
            // The search blocks on the network, so it runs on its own thread, one per fix.
            new Thread(new NearbyLocationSearch(listener)).start();
        }

        @Override
        public void onLocationError(final LocationListener.LocationError e) {
            // Switches to the main thread because the handlers touch views and the context.
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Errors are told apart by ordinal: 1 shows the GPS message, 3 shows the
                    // permission panel, and any other value shows the missing-permission message.
                    int ordinal = e.ordinal();
                    if (ordinal == 1) {
                        showMessage(NearbyLocationsScreen.this, requireContext().getString(de.talnolor.common.R.string.haf_gps_not_found));
                    } else if (ordinal == 3) {
                        setPermissionVisible(NearbyLocationsScreen.this, true);
                    } else {
                        showMessage(NearbyLocationsScreen.this, requireContext().getString(de.talnolor.common.R.string.haf_nearby_locations_missing_permission));
                    }
                }
            });
        }
    }

    public static class PermissionSettingsClickListener implements View.OnClickListener {
        public Context context;

        public PermissionSettingsClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Opens this app's settings page from the permission panel.
            AppUtils.openAppSettings(context);
        }
    }

    public class NearbyLocationSearch implements Runnable {
        public final ResponseListener provider;
        public List<Location> foundLocations;

        public NearbyLocationSearch(ResponseListener responseProvider) {
            this.provider = responseProvider;
        }

        @Override
        public void run() {
            // This runs on the worker thread; the refresh state is posted to the main thread.
            setRefreshing(NearbyLocationsScreen.this, true);
            SearchRequest request = new SearchRequest();
            request.location = NearbyLocationsScreen.this.location;
            request.flags = 2;
            // The search origin is the same point as the location being searched around.
            request.origin = request.location.getPoint();
            request.offset = -1;
            request.useStation = false;

            // This blocks until the HCI request finishes. The result is copied into a new Vector
            // on the main thread before the adapter uses it; a failed request (null, its error
            // shown by the listener) leaves the list empty.
            foundLocations = HciHelper.fetchLocationsFor(getContext(), new HttpRequestTask(getContext()), provider, request);
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The provider is told the request finished before the adapter gets the new
                    // list.
                    provider.onFinish();
                    GeoPoint point = NearbyLocationsScreen.this.location.getPoint();
                    adapter.locations = foundLocations == null ? new Vector<>() : new Vector<>(foundLocations);
                    adapter.origin = point;
                    // The product filter is applied to the new list before it is redrawn.
                    adapter.applyProductFilter();
                    adapter.notifyDataSetChanged();
                }
            });
            // Posted after the adapter update, and ends the refresh state for this search.
            setRefreshing(NearbyLocationsScreen.this, false);
        }
    }
}
