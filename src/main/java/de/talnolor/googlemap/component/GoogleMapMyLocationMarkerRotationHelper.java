/*
 * Drives the Google Map my-location layer from a custom LocationSource whose bearing comes from
 * the heading sensor. registerRotationListener creates that listener when the
 * MAP_MYLOCATION_CUSTOM_ROTATION setting is true (default true) and, if active, requests headings
 * every second. ON_RESUME installs the listener as the map's location source and requests headings
 * again; ON_PAUSE detaches the source and removes the heading request. Each location fix or
 * heading change re-sends the last location with the sensor bearing applied.
 */
package de.talnolor.googlemap.component;

import android.content.Context;
import android.location.Location;

import app.location.tracking.HeadingTracker;
import app.location.tracking.LocationFix;
import app.location.tracking.LocationListener;
import app.location.tracking.LocationService;
import app.location.tracking.PlatformLocationFix;
import app.location.filter.FilterBuilder;

import de.talnolor.app.MainConfig;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;

import java.util.concurrent.TimeUnit;

public class GoogleMapMyLocationMarkerRotationHelper implements LifecycleObserver {

    public static final long fastestIntervalMillis = TimeUnit.SECONDS.toMillis(1);
    /**
     * Heading request interval of 1000 ms, copied into each listener by registerRotationListener.
     */
    public static final long intervalMillis = TimeUnit.SECONDS.toMillis(1);
    public GoogleMap googleMap;
    public SensorRotationListener rotationListener;
    public Context context;
    /**
     * When true, start leaves the map's location source unset.
     */
    public volatile boolean paused;
    /**
     * Gates the heading requests in both registerRotationListener and start.
     */
    public boolean active;

    /**
     * Must run before start for resume to do anything, since start skips all work while
     * rotationListener is null.
     */
    public final void registerRotationListener() {
        if (MainConfig.instance.settings.getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
            rotationListener = new SensorRotationListener(context);
            rotationListener.intervalMillis = intervalMillis;
            if (active) {
                HeadingTracker.getInstance(rotationListener.appContext).addRequest(rotationListener, null, intervalMillis);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    @SuppressWarnings("unused")
    public void start() {
        // Skipped while paused, or before a listener and map both exist.
        if (rotationListener != null && googleMap != null && !this.paused) {
            googleMap.setLocationSource(rotationListener);
        }
        // Heading updates that stop removed are requested again while active.
        if (rotationListener != null && active) {
            HeadingTracker.getInstance(rotationListener.appContext).addRequest(rotationListener, null, rotationListener.intervalMillis);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    @SuppressWarnings("unused")
    public void stop() {
        if (googleMap != null) {
            // Detaches the custom source so no rotated locations reach the map while paused.
            googleMap.setLocationSource(null);
        }
        if (rotationListener != null) {
            // start requests the heading again on resume
            HeadingTracker.getInstance(rotationListener.appContext).removeRequest(rotationListener);
        }
    }

    public class SensorRotationListener implements LocationSource, LocationListener, HeadingTracker.HeadingCallback {

        public final Context appContext;
        /**
         * Set by activate and cleared by deactivate; while it is null, dispatched locations are
         * dropped.
         */
        public LocationSource.OnLocationChangedListener locationCallback;

        /**
         * start reuses this value when it requests headings again after a pause.
         */
        public long intervalMillis = GoogleMapMyLocationMarkerRotationHelper.intervalMillis;
        /**
         * When set, the sensor bearing always replaces the bearing of the location
         */
        public boolean useCustomBearing;
        public float bearing;
        public LocationService sensorProvider;
        /**
         * Most recent fix with a Location, kept so a heading change can re-send it without waiting
         * for a new fix.
         */
        public Location lastLocation;
        public FilterBuilder compassSensor;

        public SensorRotationListener(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public void activate(LocationSource.OnLocationChangedListener listener) {
            this.locationCallback = listener;
        }

        @Override
        public void deactivate() {
            this.locationCallback = null;
        }

        @Override
        public void onLocationUpdate(LocationFix fix) {
            // The fix is read as a PlatformLocationFix; a null fix or one without a Location is
            // ignored and the previous lastLocation is kept.
            if (fix != null && ((PlatformLocationFix) fix).location != null) {
                lastLocation = ((PlatformLocationFix) fix).location;
                dispatchLocation();
            }
        }

        public final void dispatchLocation() {
            if (lastLocation == null) {
                return;
            }

            // Works on a copy so lastLocation keeps its own bearing for this check next time.
            // Example: a fix with bearing 0 and sensor bearing 90 is sent with 90; a fix with
            // bearing 45 keeps 45 unless useCustomBearing is set.
            Location modified = new Location(lastLocation);
            if (useCustomBearing || lastLocation.getBearing() == 0) {
                modified.setBearing(bearing);
            }

            // Read once into a local so the null check and the call use the same reference even if
            // deactivate runs in between.
            LocationSource.OnLocationChangedListener locationCallback = GoogleMapMyLocationMarkerRotationHelper.SensorRotationListener.this.locationCallback;
            if (locationCallback != null) {
                locationCallback.onLocationChanged(modified);
            }
        }

        @Override
        public void onHeadingChanged(float bearing, float pitch) {
            // Stores the heading and dispatches at once, so the marker turns without a new fix,
            // provided at least one fix has arrived.
            this.bearing = bearing;
            this.dispatchLocation();
        }

        @Override
        public void onLocationStopped() {

        }

        @Override
        public void onLocationError(LocationListener.LocationError error) {

        }
    }
}
