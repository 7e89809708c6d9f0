/*
 * Supplies the Android implementation of LocationService, reading positions from the platform
 * LocationManager's GPS and network providers. One-off tasks read the last known GPS position,
 * fall back to the network one, and hand it (or null) to their listener before run returns.
 * Sessions post to the main thread, pass any cached fix through the shared onFix filtering, and
 * then register a weakly held listener for live updates when nothing was accepted or the request
 * repeats. Without permission, sessions report PERMISSION_DENIED while tasks deliver null.
 */
package app.location.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.location.tracking.LocationService;
import app.location.tracking.PlatformLocationFix;
import app.location.filter.FilterBuilder;

import java.lang.ref.WeakReference;

public class AndroidLocationService extends LocationService
{
    /**
     * Shared singleton, replaced by getInstance whenever a different application context is passed
     * in.
     */
    @SuppressLint("StaticFieldLeak") //Context is from ApplicationContext
    public static AndroidLocationService instance;

    /**
     * Obtained once in the constructor; the code below still checks it for null before querying
     * providers.
     */
    public LocationManager locationManager;

    public AndroidLocationService(Context appContext)
    {
        super(appContext);
        locationManager = (LocationManager) appContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized static AndroidLocationService getInstance(Context context)
    {
        Context appContext = context.getApplicationContext();
        // The contexts are compared by identity, so calls from any component of the same
        // application reuse one service.
        if (instance == null || appContext != instance.appContext) {
            instance = new AndroidLocationService(appContext);
        }

        return instance;
    }

    @Override
    public LocationUpdateTask createSession(FilterBuilder request)
    {
        // Each call builds a fresh session; startSession in the base class stores it and calls
        // start.
        return new ManagerSession(request);
    }

    @Override
    public LocationTask createTask(LocationFixListener listener)
    {
        return new AndroidLocationTask(listener);
    }

    private class AndroidLocationTask extends LocationTask
    {
        public AndroidLocationTask(LocationFixListener listener)
        {
            super(listener);
        }

        @Override
        public void run()
        {
            // fix stays null when the manager is missing, permission is not granted, or neither
            // provider has a cached location, and the listener still receives that null.
            PlatformLocationFix fix = null;
            boolean init = locationManager != null;

            if (init && canUseProvider()) {
                // GPS is preferred; the network cache is read only when GPS has no cached
                // location.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location != null) {
                    fix = new PlatformLocationFix(location);
                }
                else {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        fix = new PlatformLocationFix(location);
                    }
                }
            }

            onLocation(fix);
        }
    }

    /**
     * Forwards platform callbacks to a weakly referenced listener, so the LocationManager's
     * registration does not keep the session reachable; once the target is collected, each
     * callback does nothing.
     */
    public static class WeakLocationListener implements LocationListener
    {
        public final WeakReference<LocationListener> listenerRef;
        public WeakLocationListener(LocationListener listener)
        {
            listenerRef = new WeakReference<LocationListener>(listener);
        }

        @Override
        public void onLocationChanged(Location location)
        {
            LocationListener delegate = listenerRef.get();
            if (delegate != null) {
                delegate.onLocationChanged(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            LocationListener delegate = listenerRef.get();
            if (delegate != null) {
                delegate.onProviderDisabled(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            LocationListener delegate = listenerRef.get();
            if (delegate != null) {
                delegate.onProviderEnabled(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            LocationListener delegate = listenerRef.get();
            if (delegate != null) {
                delegate.onStatusChanged(provider, status, extras);
            }
        }
    }

    public class ManagerSession extends LocationUpdateTask implements LocationListener
    {
        /**
         * This wrapper, not the session itself, is what gets registered and later removed, so both
         * calls must use this same field.
         */
        public LocationListener listener = new WeakLocationListener(this);

        /**
         * Bound to the main looper so the start logic runs on the UI thread, and stop can cancel
         * it if it has not run yet.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public ManagerSession(FilterBuilder request)
        {
            super(request);
        }

        @Override
        public void start()
        {
            boolean init = locationManager != null;
            if (init && canUseProvider()) {
                // at first we try to load recent values
                // to immediately dispatch a first value
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        Location location;
                        // True means no cached fix has been accepted yet, so the network fallback
                        // and then live updates are still needed.
                        boolean getFallback = true;

                        // first GPS
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location != null) {
                            // onFix returns true only when every filter accepted the fix and it
                            // reached the callback, so a rejected GPS fix leaves getFallback true.
                            getFallback = !onFix(new PlatformLocationFix(location));
                            // Clearing location stops the block below from passing the same GPS
                            // fix to onFix a second time when GPS was accepted.
                            location = null;
                        }

                        // use NW if GPS is missing or was not accepted above
                        if (getFallback) {
                            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }

                        if (location != null) {
                            getFallback = !onFix(new PlatformLocationFix(location));
                            location = null;
                        }

                        // if we don't have enough yet, look for updates
                        if (getFallback || request.count > 0) {
                            // Example: an accepted cached GPS fix gives getFallback false, yet a
                            // request with count 2 still registers here; with count 0 and an
                            // accepted fix, no updates are requested.
                            boolean gpsUsed = false, nwUsed = false;

                            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                        request.count,
                                        0, listener);
                                gpsUsed = true;
                            }

                            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                        request.count,
                                        0, listener);
                                nwUsed = true;
                            }

                            // The error is raised only when both providers are disabled; one
                            // enabled provider is enough.
                            if (!gpsUsed && !nwUsed) {
                                onError(app.location.tracking.LocationListener.LocationError.ERR_NO_PROVIDER);
                            }
                        }
                    }
                });

            }
            else {
                // Covers both a missing manager and a permission that is not granted.
                onError(app.location.tracking.LocationListener.LocationError.PERMISSION_DENIED);
            }
        }

        @Override
        public void stop()
        {
            // The null token removes every pending post, including a start runnable that has not
            // run yet.
            handler.removeCallbacksAndMessages(null);
            if (canUseProvider()) {
                // Must pass the same wrapper instance that requestLocationUpdates received.
                locationManager.removeUpdates(listener);
            }
        }

        @Override
        public void onLocationChanged(Location location)
        {
            // Live updates go through the same filters and single-shot finishing as cached fixes.
            onFix(new PlatformLocationFix(location));
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            // Re-sends the last accepted fix straight to the callback, skipping the filters and
            // recordFix, and only for repeating requests.
            if (request.count > 0 && lastFix != null) {
                request.callback.onLocationUpdate(lastFix);
            }
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            // For a single-shot request this also finishes and stops the session; repeating
            // requests stay registered.
            onError(app.location.tracking.LocationListener.LocationError.ERR_NO_PROVIDER);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
    }
}
