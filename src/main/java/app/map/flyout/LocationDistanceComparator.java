/*
 * Compares two locations by their distance in meters from the flyout's current location. Each
 * side's distance is computed with GeoUtils, and the two values are then compared with
 * compareNullable.
 */
package app.map.flyout;

import app.util.GeoUtils;

import app.format.UiHelpers;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class LocationDistanceComparator<T> implements Comparator<T> {

    public final NearbyLocationsFlyout flyout;

    public LocationDistanceComparator(NearbyLocationsFlyout nearbyLocationsFlyout) {
        this.flyout = nearbyLocationsFlyout;
    }

    @Override // java.util.Comparator
    public final int compare(T first, T second) {
        // Both elements must be Location instances, or this cast throws ClassCastException.
        GeoPoint point = ((Location) first).getPoint();
        GeoPoint center = this.flyout.location;
        // The flyout's location is read again for each side. If it is null, compare throws a
        // NullPointerException, so sorting needs a location to be set first.
        if (center != null) {
            Integer distanceMeters = GeoUtils.distanceMeters(point, center);
            GeoPoint otherPoint = ((Location) second).getPoint();
            GeoPoint otherCenter = this.flyout.location;
            if (otherCenter != null) {
                return UiHelpers.compareNullable(distanceMeters, Integer.valueOf(GeoUtils.distanceMeters(otherPoint, otherCenter)));
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
