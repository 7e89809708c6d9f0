package app.util;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.Comparator;

/**
 * Geo Coordinates Calculation
 */
public class GeoUtils {
    public static class DistanceComparator implements Comparator {

        private final GeoPoint origin;

        public DistanceComparator(GeoPoint origin) {
            this.origin = origin;
        }

        @Override
        public int compare(Object a, Object b) {
            // The difference of int distances can overflow only at astronomic values. acos never
            // returns a negative, so abs has no effect.
            return Math.abs(distanceMeters(origin,((Location)a).getPoint())) - Math.abs(distanceMeters(origin, ((Location)b).getPoint()));
        }
    }
    private static final double EARTH_RADIUS_METER = 6378137;                //wgs 84
    /**
     * Earth circumference at the WGS 84 equator radius, about 40,075,017 metres.
     */
    public static double EARTH_CIRCUMFERENCE = 2 * Math.PI * EARTH_RADIUS_METER;    //ca. 40 mill meters
    private static final double TO_RADIAN = Math.PI / 180.0;

    /**
     * calculate the bearing (degrees east of north) given from and to
     *
     * @param from GeoPoint representing startpoint (e.g. returned by {@link #destinationPoint(GeoPoint, double, float)} )
     * @param to   GeoPoint representing endpoint
     * @return angle in degree
     */
    public static double bearing(GeoPoint from, GeoPoint to) {
        double lat1 = Math.toRadians(from.getLatitudeE6() / 1e6);
        double long1 = Math.toRadians(from.getLongitudeE6() / 1e6);
        double lat2 = Math.toRadians(to.getLatitudeE6() / 1e6);
        double long2 = Math.toRadians(to.getLongitudeE6() / 1e6);

        double deltaLon = long2 - long1;
        double y = Math.sin(deltaLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon);
        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 returns values from -180 to 180 degrees, and this maps them to 0 to 360. For
        // example, -90 becomes 270, which is west.
        return (brng + 360) % 360;
    }

    public static int distanceMeters(GeoPoint from, GeoPoint to) {

        // Equal points return 0 directly. Rounding can push the acos argument just above 1, which
        // would give NaN.
        if (from.equals(to))
            return 0;

        double lat1 = from.getLatitudeE6() * TO_RADIAN / 1e6;  // phi = nord-sued, lat = 90-phi
        double lat2 = to.getLatitudeE6() * TO_RADIAN / 1e6;
        double theta = ((double) from.getLongitudeE6() - to.getLongitudeE6()) * TO_RADIAN / 1e6;  // lambda = ost-west, lon

        // Spherical law of cosines. The int cast truncates, for example 1234.9 m becomes 1234.
        double dist = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(theta));
        return (int) (dist * EARTH_RADIUS_METER);
    }

    /**
     * calculate the destination point from startPoint in the direction dir (degrees east of north) and the distance distMeters
     *
     * @param startPoint start
     * @param distMeters distance from start
     * @param dir        direction
     * @return GeoPoint
     */
    public static GeoPoint destinationPoint(final GeoPoint startPoint, final double distMeters, final float dir) {

        // The distance in metres is turned into an arc angle on a sphere of the equator radius.
        double angularDistance = distMeters / EARTH_RADIUS_METER;
        double trueCourse = dir * TO_RADIAN;

        double lat1 = startPoint.getLatitudeE6() * TO_RADIAN / 1e6;  // phi = nord-sued, lat = 90-phi
        double lon1 = startPoint.getLongitudeE6() * TO_RADIAN / 1e6;

        double lat = Math.asin(Math.sin(lat1) * Math.cos(angularDistance) + Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(trueCourse));

        double dlon = Math.atan2(
                Math.sin(trueCourse) * Math.sin(angularDistance) * Math.cos(lat1),
                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat));

        // The longitude is not wrapped, so it can end up outside -180 to 180.
        double lon = lon1 + dlon;

        return new GeoPoint(lat / TO_RADIAN, lon / TO_RADIAN);
    }

    public static GeoPoint[] boundingBox(GeoPoint... gps) {
        // Start values that any real coordinate replaces. With no non-null points, the result is
        // an inverted box.
        double minLat = Integer.MAX_VALUE;
        double minLon = Integer.MAX_VALUE;
        double maxLat = Integer.MIN_VALUE;
        double maxLon = Integer.MIN_VALUE;
        for (GeoPoint gp : gps) {
            if(gp == null) {
                continue;
            }
            minLat = Math.min(minLat, gp.getLatitude());
            minLon = Math.min(minLon, gp.getLongitude());
            maxLat = Math.max(maxLat, gp.getLatitude());
            maxLon = Math.max(maxLon, gp.getLongitude());
        }
        return new GeoPoint[]{new GeoPoint(minLat, minLon), new GeoPoint(maxLat, maxLon)};

    }
}
