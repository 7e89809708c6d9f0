package app.util;

import app.location.tracking.LocationFix;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.Comparator;

/**
 * A simple comparator for Locations, which sorts them ascending by their distance to a given {@link de.talnolor.data.GeoPoint}
 */
public class DistanceComparator implements Comparator {
    public GeoPoint point;

    public DistanceComparator(LocationFix locationFix) {
        this.point = locationFix.getGeoPoint();
    }

    @Override
    public int compare(Object o1, Object o2) {
        Location l1 = (Location) o1;
        Location l2 = (Location) o2;

        // The subtraction stays within int only while distances stay well below Integer.MAX_VALUE.
        return GeoUtils.distanceMeters(l1.getPoint(), point) - GeoUtils.distanceMeters(l2.getPoint(), point);
    }
}
