/*
 * Abstract location fix that supplies a GeoPoint and an accuracy, plus integer coordinate
 * accessors and a readable summary.
 */
package app.location.tracking;

import de.talnolor.data.GeoPoint;

import shared.text.builder.support.ItemHelper;

public abstract class LocationFix {

    public enum AccuracyUnit {
        UNKNOWN, METERS, BINARY
    }

    public abstract GeoPoint getGeoPoint();

    /**
     * Degrees scaled by one million; toString divides by 1e6 again, so 52520000 prints as 52.52.
     */
    public int getLatitudeE62() {
        return this.getGeoPoint().getLatitudeE6();
    }

    public int getLongitudeE62() {
        return this.getGeoPoint().getLongitudeE6();
    }

    public abstract int getAccuracy();

    @Override
    public String toString() {
        StringBuilder txtBuilder = new StringBuilder();
        txtBuilder.append(this.getClass().getSimpleName());
        txtBuilder.append(": <Lat , Lon: ");
        txtBuilder.append((double)this.getLatitudeE62() / 1.0E6D);
        txtBuilder.append(", ");
        txtBuilder.append((double)this.getLongitudeE62() / 1.0E6D);
        txtBuilder.append("> ");
        txtBuilder.append("<Bearing: ");
        // The bearing part reads the platform location, so this requires the fix to be a
        // PlatformLocationFix. The bearing prints as -1 when absent, otherwise truncated to whole
        // degrees.
        PlatformLocationFix platformFix = (PlatformLocationFix) this;
        return ItemHelper.appendAndBuild(txtBuilder, !platformFix.location.hasBearing() ? -1 : (int) platformFix.location.getBearing(), ">");
    }
}
