package de.talnolor.data;

public class GeoPoint {
    /**
     * Coordinates are stored in millionths of a degree; 52.5 degrees becomes 52500000.
     */
    public final int latitudeE6;
    public final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public GeoPoint(double latitude, double longitude) {
        // The cast truncates toward zero, so 1.0000009 becomes 1000000 and precision below a
        // millionth is lost.
        latitudeE6 = (int) (latitude * 1E6);
        longitudeE6 = (int) (longitude * 1E6);
    }


    /**
     * Convert to a copy of this position but as a {@link Location}
     * @param type the location type
     * @return the converted Location
     */
    public Location asLocation(int type) {
        // Location takes longitude before latitude here, the reverse of this class's constructor
        // order.
        Location loc = new Location("", getLongitudeE6(), getLatitudeE6());
        loc.setType(type);
        return loc;
    }

    /**
     * Returns true if the provided GeoPoint equals this one, otherwise false
     * @param gp the GeoPoint
     * @return true if gp equals this GeoPoint, false otherwise
     */
    @Override
    public boolean equals(Object gp) {
        // Compares only the two integer fields, so points built from slightly different doubles
        // may still be equal.
        return gp != null && gp instanceof GeoPoint && ((GeoPoint)gp).getLongitudeE6() == longitudeE6
                && ((GeoPoint)gp).getLatitudeE6() == latitudeE6;
    }

    /**
     * Returns the latitude value
     * @return the latitude value
     */
    public double getLatitude() {
        return latitudeE6 / 1E6;
    }

    /**
     * Returns the latitude value (* 1E6)
     * @return latitude value (* 1E6)
     */
    public int getLatitudeE6() {
        return latitudeE6;
    }

    /**
     * Returns the longitude value
     * @return the longitude value
     */
    public double getLongitude() {
        return longitudeE6 / 1E6;
    }

    /**
     * Returns the longitude value (* 1E6)
     * @return longitude value (* 1E6)
     */
    public int getLongitudeE6() {
        return longitudeE6;
    }

    @Override
    public int hashCode() {
        // Hashes the text form, which holds exactly the two compared fields, keeping it consistent
        // with equals.
        return toString().hashCode();
    }

    /**
     * True if the position could be a valid position. False for position {@code <<0,0>>}
     * @return true if position looks usable
     */
    public boolean isValid() {
        // Treats 0,0 as unset; longitude is allowed up to 360 degrees, not just 180.
        return (latitudeE6 != 0 || longitudeE6 != 0)
                && latitudeE6 <= 90 * 1E6 && latitudeE6 >= -90 * 1E6
                && longitudeE6 < 360 * 1E6 && longitudeE6 >= -180 * 1E6;
    }

    @Override
    public String toString() {
        return "[" + latitudeE6 + ", " + longitudeE6 + "]";
    }

    public GeoPoint(Location loc) {
        // Location's y is latitude and x is longitude, so they are passed swapped into this
        // constructor's order.
        this(loc.getY(), loc.getX());
    }

    public GeoPoint(android.location.Location loc) {
        this(loc.getLatitude(), loc.getLongitude());
    }
}
