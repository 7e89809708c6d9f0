/*
 * Finds the device's current position once, resolves it to a Location and hands it to resultSink
 * together with requestId. startUpdates first runs a one-shot last-known-location task. A fix goes
 * to locationFilter's asynchronous lookup. A null fix instead starts a session on locationRequest,
 * which is built with this provider as its listener, so session fixes re-enter startUpdates.
 * stopUpdates ends that session and sets paused, which blocks any later delivery, and a StopFlag
 * per call lets only the latest lookup deliver. Location errors show a confirm dialog that always
 * sends a null result and can open the system location settings.
 */
package app.location.tracking;

import android.content.Context;
import android.content.Intent;

import app.base.NavigationStack;
import app.format.UiHelpers;
import app.location.filter.FilterBuilder;
import app.location.filter.MaxAgeFilter;
import app.location.geocode.LocationResolver;
import app.location.input.LocationCallback;
import app.platform.location.PlatformLoader;
import app.pushconfig.ProgressListener;
import app.screens.ConfirmDialogBuilder;
import app.search.t2.CancellableTask;
import app.ui.BaseFragment;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.data.Location;

public class GpsLocationProvider implements LocationListener {

    public final LocationCallback resultSink;
    public final int requestId;
    public NavigationStack tracker;
    public BaseFragment callback;
    public String tag;
    public Context context;
    public final LocationService locationService;
    public FilterBuilder locationRequest;
    public LocationResolver locationFilter;
    public CancellableTask currentRequest;
    /**
     * Flag of the newest lookup; startUpdates marks it cancelled when a newer call replaces it.
     */
    private StopFlag currentStopFlag;
    public boolean paused = false;
    /**
     * Read only in the constructor, where it is copied into locationRequest.maxAge, so changing it
     * later leaves the request as it was.
     */
    public int timeoutMs = 20000;

    public class StopFlag {
        public boolean cancelled;

        public StopFlag(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    public GpsLocationProvider(Context context, NavigationStack tracker, BaseFragment callback, String tag, LocationCallback resultSink, int requestId) {
        this.context = context;
        this.tracker = tracker;
        this.callback = callback;
        this.tag = tag;
        this.resultSink = resultSink;
        this.requestId = requestId;
        this.locationService = UiHelpers.getLocationService(context);
        locationRequest = new FilterBuilder(this);
        locationRequest.maxAge = timeoutMs;
        locationRequest.filters.add(MaxAgeFilter.DEFAULT);
        locationFilter = new LocationResolver(context);
    }

    /**
     * Any session fix restarts the one-shot lookup instead of using the fix passed in, which is
     * not read.
     */
    public void onLocationUpdate(final LocationFix locationFix) {
        startUpdates();
    }

    public void onLocationError(final LocationError error) {
        AppUtils.runOnMainThread(new Runnable() {
            public void run() {
                int errorTextId;
                // ERR_NO_PROVIDER gets the GPS-off hint; every other error gets the platform's own
                // not-found text.
                if (error == LocationError.ERR_NO_PROVIDER) {
                    errorTextId = R.string.haf_gps_off_hint;
                } else {
                    errorTextId = PlatformLoader.platform.getGpsNotFoundStringRes();
                }
                new ConfirmDialogBuilder(context, new ProgressListener() {
                    public void onProgress(boolean acceptSettings, int state) {
                        // Runs for either button, so the caller always receives a null result;
                        // only acceptance goes on to the settings screen.
                        tracker.pushScreenWithTag(callback, callback, tag, 9);
                        resultSink.selectLocation(null, requestId);
                        if (acceptSettings) {
                            Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                            try {
                                context.startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }, R.string.haf_gps_off_title, errorTextId, 0, R.string.haf_settings, R.string.haf_cancel).dialog.show();
            }
        });
    }

    public void onLocationStopped() {
    }

    /**
     * Cancels an earlier lookup and marks its flag cancelled, so only the newest lookup delivers
     * a result.
     */
    public void startUpdates() {
        // Cleared first so that both the new lookup and a session it may start are allowed to
        // deliver.
        synchronized (this){
            paused = false;
        }
        final StopFlag stopFlag = new StopFlag(false);
        if (currentRequest != null) {
            currentRequest.cancel();
            // The old flag is set under the same lock the delivery check takes, so a lookup
            // finishing now either delivered already or sees the flag.
            synchronized (this){
                currentStopFlag.cancelled = true;
            }
        }
        currentStopFlag = stopFlag;
        LocationService.LocationTask currentRequest = (LocationService.LocationTask) locationService.startRequest(new LocationService.LocationFixListener(){
            @Override
            public void onLocation(LocationFix locationFix) {
                if (locationFix != null) {
                    // Resolution is asynchronous. Its result is checked under the provider's lock
                    // against paused and this call's own flag, so a stop or a newer call in
                    // between discards it.
                    locationFilter.lookupAsync(locationFix.getGeoPoint(), 98, new app.location.geocode.LocationCallback(){
                        @Override
                        public void onLocation(Location location) {
                            location.setFilterAttribute(location.getFilterAttribute(), -1, -1);
                            synchronized (GpsLocationProvider.this){
                                if(!paused && !stopFlag.cancelled) {
                                    resultSink.selectLocation(location, requestId);
                                }
                            }
                        }
                    });
                } else {
                    // With no cached fix, a continuous session is started unless stopUpdates has
                    // run meanwhile.
                    synchronized (GpsLocationProvider.this){
                        if(!paused) {
                            locationService.startSession(locationRequest);
                        }
                    }
                }
            }
        });
        // The task runs before the field is set; storing it afterwards is what lets the next call
        // cancel it.
        currentRequest.run();
        this.currentRequest = currentRequest;
    }

    public void stopUpdates() {
        synchronized (this){
            // The session stop and paused are set together under the lock, so a callback holding
            // the lock sees both or neither.
            locationService.stopSession(locationRequest);
            paused = true;
        }
    }
}
