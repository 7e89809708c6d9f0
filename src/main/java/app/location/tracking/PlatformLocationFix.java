/*
 * Wraps an Android platform Location as a LocationFix and reads coordinates and accuracy from it
 * on each call.
 */
package app.location.tracking;

import android.location.Location;

import de.talnolor.data.GeoPoint;

public class PlatformLocationFix extends LocationFix {
    public Location location;

    public PlatformLocationFix(Location location) {
        this.location = location;
    }

    @Override
    public GeoPoint getGeoPoint() {
        // A new GeoPoint is built on every call from the degree values.
        return new GeoPoint(this.location.getLatitude(), this.location.getLongitude());
    }

    @Override
    public int getAccuracy() {
        // Android reports accuracy as a radius in metres; the cast truncates it, so 12.9 becomes
        // 12.
        return (int)this.location.getAccuracy();
    }

}
