/*
 * Turns accelerometer and magnetometer readings into a compass heading and passes it to registered
 * callbacks. Each callback also gets the bearing from the last known position to its own target
 * point, minus the heading. addRequest starts a location session, whose fixes update lastPoint
 * through onLocationUpdate, stores the callback in an identity map and registers the sensors if
 * they are not running. removeRequest releases both once the map is empty. The inner SensorTracker
 * shares the outer state: it writes accuracy, reads lastPoint and requests, and notifies accuracy
 * listeners. getInstance keeps one tracker bound to the application context.
 */
package app.location.tracking;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.format.UiHelpers;
import app.location.filter.FilterBuilder;
import app.location.filter.MaxAgeFilter;
import app.util.GeoUtils;

import de.talnolor.data.GeoPoint;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class HeadingTracker implements LocationListener {
    /**
     * Created lazily by getInstance from the application context.
     */
    public static HeadingTracker instance;


    public class SensorTracker implements SensorEventListener {
        public final Sensor accelerometer;
        public final Sensor magnetometer;
        public final SensorManager sensorManager;

        /**
         * The latest value arrays of each sensor; no heading is computed until both have arrived.
         */
        public float[] gravity;
        public float[] magnetic;
        public float lastHeading;
        public boolean started = false;

        public SensorTracker(Context context) {
            this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor accelerometer = null;
            if (sensorManager != null) {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            this.accelerometer = accelerometer;

            Sensor magnetometer = null;
            if (sensorManager != null) {
                magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            }
            this.magnetometer = magnetometer;
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Only magnetometer accuracy changes are forwarded, to every listener in the list.
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                for (AccuracyListener accuracyListener : HeadingTracker.this.listeners) {
                    accuracyListener.onCompassAccuracyChanged(accuracy);
                }
            }
        }

        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                this.gravity = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                this.magnetic = event.values;
                // Records the accuracy that came with each magnetometer event.
                HeadingTracker.this.accuracy = event.accuracy;
            }
            if (this.gravity != null && this.magnetic != null) {
                float[] r = new float[9];
                // getRotationMatrix returns false when the readings yield no rotation, and then
                // this event produces no heading.
                if (SensorManager.getRotationMatrix(r, new float[9], this.gravity, this.magnetic)) {
                    float[] orientation = new float[3];
                    SensorManager.getOrientation(r, orientation);
                    // Azimuth in radians becomes degrees in -180..180, and the loop shifts it into
                    // (0, 360]: -90 becomes 270 and 0 becomes 360.
                    float heading = (float) Math.toDegrees((double) orientation[0]);
                    while (heading <= 0.0f) {
                        heading += 360.0f;
                    }
                    // Changes of 0.5 degrees or less are dropped without updating lastHeading, so
                    // slow drift builds up until it passes the threshold: from 100.0, a reading of
                    // 100.4 is skipped and 100.6 notifies.
                    if (((double) Math.abs(this.lastHeading - heading)) > 0.5d) {
                        HeadingTracker headingTracker = HeadingTracker.this;

                        long now = System.currentTimeMillis();
                        for (Map.Entry<HeadingCallback, ListenerEntry> entryEntry : headingTracker.requests.entrySet()) {
                            ListenerEntry entry = (ListenerEntry) entryEntry.getValue();
                            float relativeBearing = Float.NaN;
                            // Stays NaN until a fix has arrived and the entry has a point. The
                            // difference is not wrapped: a bearing of 10 and a heading of 350 give
                            // -340.
                            if (!(headingTracker.lastPoint == null || entry.point == null)) {
                                relativeBearing = (float) GeoUtils.bearing(headingTracker.lastPoint, entry.point) - heading;
                            }
                            HeadingCallback listener = entry.listener;
                            long interval = entry.interval;
                            // A positive interval limits a callback to one call per interval in
                            // milliseconds. The first change always notifies because
                            // lastNotifyTime starts at 0.
                            if (interval > 0) {
                                if (!(listener == null || now <= entry.lastNotifyTime + interval)) {
                                    entry.lastNotifyTime = now;
                                    listener.onHeadingChanged(heading, relativeBearing);
                                }
                            } else if (entry.interval == 0) {
                                listener.onHeadingChanged(heading, relativeBearing);
                            }
                        }
                        this.lastHeading = heading;
                    }
                }
            }
        }
    }

    public HeadingTracker(Context context) {
        this.locationSource = UiHelpers.getLocationService(context);
        this.sensorTracker = new SensorTracker(context);
        // The field initializer has already built locationRequest when the constructor body runs.
        this.locationRequest.filters.add(MaxAgeFilter.DEFAULT);
    }

    public static HeadingTracker getInstance(Context context) {
        if (instance == null) {
            instance = new HeadingTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Position of the latest non-null fix; it is kept after the session stops.
     */
    public GeoPoint lastPoint;

    public int accuracy;

    public LocationService locationSource;

    public SensorTracker sensorTracker;

    /**
     * The tracker's one location request: addRequest starts it unless it is running, and removing
     * the last request stops it.
     */
    public final FilterBuilder locationRequest = new FilterBuilder(this);

    public ArrayList<AccuracyListener> listeners = new ArrayList<>();

    public class ListenerEntry {
        /**
         * Non-positive intervals passed to the constructor leave this at 0, which means notify on
         * every change.
         */
        public long interval = 0;
        public long lastNotifyTime;
        public HeadingCallback listener;
        public GeoPoint point;

        public ListenerEntry(HeadingCallback listener, GeoPoint point, long interval) {
            this.listener = listener;
            this.point = point;
            if (interval > 0) {
                this.interval = interval;
            }
        }

    }

    /**
     * Keyed by object identity: adding the same callback again replaces its entry, while equal but
     * distinct callbacks get separate entries.
     */
    public IdentityHashMap<HeadingCallback, ListenerEntry> requests = new IdentityHashMap();

    public boolean addRequest(HeadingCallback listener, GeoPoint point, long interval) {
        this.locationSource.startSession(this.locationRequest);
        this.requests.put(listener, new ListenerEntry(listener, point, interval));
        SensorTracker sensorTracker = this.sensorTracker;
        if (!sensorTracker.started) {
            // Started only if both sensors exist and both registrations succeed. Short-circuiting
            // skips the magnetometer when the accelerometer registration fails, and
            // unregisterListener then removes any partial registration.
            sensorTracker.started = sensorTracker.accelerometer != null && sensorTracker.magnetometer != null && sensorTracker.sensorManager.registerListener(sensorTracker, sensorTracker.accelerometer, SensorManager.SENSOR_DELAY_UI) && sensorTracker.sensorManager.registerListener(sensorTracker, sensorTracker.magnetometer, SensorManager.SENSOR_DELAY_UI);
            if (!sensorTracker.started) {
                sensorTracker.sensorManager.unregisterListener(sensorTracker);
            }
        }
        // The location session and the entry stay in place even when this returns false.
        return sensorTracker.started;
    }

    public void onLocationUpdate(LocationFix locationFix) {
        if (locationFix != null) {
            // Null fixes are ignored so lastPoint keeps the previous position.
            this.lastPoint = locationFix.getGeoPoint();
        }
    }

    public void onLocationError(LocationError error) {
    }

    public void onLocationStopped() {
    }

    public interface HeadingCallback {
        void onHeadingChanged(float heading, float relativeBearing);
    }

    public interface AccuracyListener {
        void onCompassAccuracyChanged(int i);
    }

    /**
     * The sensors and the location request are released only when the last request is removed.
     */
    public void removeRequest(HeadingCallback listener) {
        this.requests.remove(listener);
        if (this.requests.size() == 0) {
            this.locationSource.stopSession(this.locationRequest);
            SensorTracker sensorTracker = this.sensorTracker;
            if (sensorTracker.started) {
                sensorTracker.sensorManager.unregisterListener(sensorTracker);
                sensorTracker.started = false;
            }
        }
    }
}
