/*
 * Location service backed by the Google Play services fused provider. createSession returns a
 * FusedLocationTask. On start it first asks for the last known location, and it registers
 * continuous high-accuracy updates only when that gives no delivered fix or the request's count is
 * positive. stop removes those updates. Unavailability is reported as ERR_NO_PROVIDER when
 * location is switched off and ERR_NOT_AVAILABLE otherwise. createTask returns a one-shot task
 * reporting the last known location, or null. Updates are registered through a proxy that holds
 * the real callback weakly.
 */
package app.platform.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import app.location.filter.FilterBuilder;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.tracking.PlatformLocationFix;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class GmsLocationService extends LocationService {

    @SuppressLint("StaticFieldLeak")
    public static GmsLocationService instance;

    public FusedLocationProviderClient locationClient;

    public GmsLocationService(Context context) {
        super(context);

        locationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    public static GmsLocationService getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Class lock so that concurrent first calls create one instance.
        synchronized (GmsLocationService.class) {
            if (instance == null) {
                instance = new GmsLocationService(applicationContext);
            }
        }
        return instance;
    }

    @Override
    public LocationUpdateTask createSession(FilterBuilder filter) {
        return new FusedLocationTask(filter);
    }

    // Forwards to a weakly held callback
    public static class LocationCallbackProxy extends LocationCallback {
        /**
         * The provider client holds the proxy strongly, but each task keeps its own callback in a
         * field. Once a task is unreachable, its callback can be collected and the proxy then
         * drops results.
         */
        public final WeakReference<LocationCallback> delegate;

        public LocationCallbackProxy(LocationCallback delegate) {
            this.delegate = new WeakReference<>(delegate);
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            LocationCallback delegate = this.delegate.get();
            if (delegate != null) {
                delegate.onLocationResult(locationResult);
            }
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            LocationCallback delegate = this.delegate.get();
            if (delegate != null) {
                delegate.onLocationAvailability(locationAvailability);
            }
        }
    }

    /**
     * One update request; the stopped flag and its lock keep a late last-location result from
     * restarting updates after stop.
     */
    public class FusedLocationTask extends LocationUpdateTask {
        public LocationRequest locationRequest;
        public LocationCallback fallbackCallback;
        public LocationCallback locationCallback;

        public final AtomicBoolean stopped = new AtomicBoolean(false);

        public FusedLocationTask(FilterBuilder filter) {
            super(filter);
            this.locationCallback = new LocationCallback() {
                @Override
                public void onLocationAvailability(LocationAvailability locationAvailability) {
                    if (!locationAvailability.isLocationAvailable()) {
                        if (!GmsLocationService.this.isLocationEnabled()) {
                            onError(LocationListener.LocationError.ERR_NO_PROVIDER);
                        } else {
                            onError(LocationListener.LocationError.ERR_NOT_AVAILABLE);
                        }
                    } else if (FusedLocationTask.this.request.count > 0 && FusedLocationTask.this.lastFix != null) {
                        FusedLocationTask.this.request.callback.onLocationUpdate(FusedLocationTask.this.lastFix);
                    }
                }

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // Only the newest location of a batch is passed on; empty results are ignored.
                    Location location = locationResult.getLastLocation();
                    if (location != null) {
                        onFix(new PlatformLocationFix(location));
                    }
                }
            };

            // Registration and removal both use this same proxy object, which
            // removeLocationUpdates needs in order to find the registration.
            this.fallbackCallback = new LocationCallbackProxy(locationCallback);
            this.locationRequest = new LocationRequest();
            this.locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            if (filter.count > 0) {
                // A positive count is used directly as both intervals in milliseconds, so 5000
                // means every five seconds.
                this.locationRequest.setInterval(filter.count);
                this.locationRequest.setFastestInterval(filter.count);
            } else {
                // interval of 3 seconds, fastest interval of 1 second
                this.locationRequest.setInterval(3000L);
                this.locationRequest.setFastestInterval(1000L);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void stop() {
            synchronized (stopped) {
                // Set under the same lock as the completion handler, so once stop returns, a
                // pending completion registers nothing.
                stopped.set(true);
                locationClient.removeLocationUpdates(fallbackCallback);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            synchronized (stopped) {
                // Cleared so that a stopped task can be started again.
                stopped.set(false);
                Task<Location> lastLocationTask = locationClient.getLastLocation();
                lastLocationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> lastLocationTask) {
                        // The completion may run after stop; the flag is checked under the
                        // lock before anything is delivered or registered.
                        synchronized (stopped) {
                            boolean lastLocationFired = false;
                            if (!stopped.get()) {
                                if (lastLocationTask.isSuccessful() && lastLocationTask.getResult() != null) {
                                    // The cached location is offered first, and lastLocationFired
                                    // holds onFix's answer.
                                    lastLocationFired = onFix(new PlatformLocationFix(lastLocationTask.getResult()));
                                }
                                // still not done?
                                if (!lastLocationFired || request.count > 0) {
                                    locationClient.requestLocationUpdates(locationRequest, fallbackCallback, null);
                                }
                            }
                        }
                    }
                });
                // On failure an error is reported and no updates are registered.
                lastLocationTask.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (!GmsLocationService.this.isLocationEnabled()) {
                            onError(LocationListener.LocationError.ERR_NO_PROVIDER);
                        } else {
                            onError(LocationListener.LocationError.ERR_NOT_AVAILABLE);
                        }
                    }
                });
            }
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public LocationTask createTask(LocationFixListener callback) {
        return new LocationTask(callback) {
            @Override
            public void run() {
                // When the provider can't be used, the callback gets null at once, on the calling
                // thread.
                if (GmsLocationService.this.canUseProvider()) {
                    Task<Location> lastLocationTask = locationClient.getLastLocation();
                    lastLocationTask.addOnCompleteListener(new OnCompleteListener<Location>() {
                        @Override
                        public void onComplete(Task<Location> lastLocationTask) {
                            // The completion listener also runs on failure, and a successful task
                            // can still hold no cached location; both cases report null.
                            boolean success = lastLocationTask.isSuccessful() && lastLocationTask.getResult() != null;
                            LocationFix fix = success ? new PlatformLocationFix(lastLocationTask.getResult()) : null;
                            onLocation(fix);
                        }
                    });
                } else {
                    onLocation(null);
                }
            }
        };
    }
}
