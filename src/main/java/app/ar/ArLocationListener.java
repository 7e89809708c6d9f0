/*
 * Null or stale fixes are dropped silently, so the activity gets no call at all for them.
 */
package app.ar;

import android.location.Location;

import app.location.tracking.LocationFix;
import app.location.tracking.LocationService;
import app.location.tracking.PlatformLocationFix;

/** Passes location fixes younger than ten minutes on to the {@link ArActivity}. */
public class ArLocationListener implements LocationService.LocationFixListener {
    public final ArActivity activity;

    public ArLocationListener(ArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocation(LocationFix fix) {
        if (fix == null)
            return;

        // The cast expects every fix to be a PlatformLocationFix; another LocationFix type would
        // throw ClassCastException.
        Location location = ((PlatformLocationFix) fix).location;

        long timestamp = location.getTime();
        long age = System.currentTimeMillis() - timestamp;
        // Example: a fix stamped 9 minutes ago has an age of 540000 ms, below 600000, so it is
        // passed on; one exactly 10 minutes old is dropped.
        if (age < 10 * 60 * 1000) // 10 Minutes
            activity.onLocationUpdate(location);
    }
}
