/*
 * Holds an optional id and four nullable Integer bounds, a minimum and maximum latitude and
 * longitude, with getters and value equality over all five fields.
 */
package de.talnolor.maps.pojo;

public class BoundingBox {

    public String id;

    public Integer minLatitude;

    public Integer minLongitude;

    public Integer maxLatitude;

    public Integer maxLongitude;

    @SuppressWarnings("unused")
    public BoundingBox() {
    }

    /**
     * Sets only the four bounds and leaves id null; the values are stored as given, with no check
     * that each minimum is below its maximum.
     */
    public BoundingBox(Integer minLatitude, Integer minLongitude, Integer maxLatitude, Integer maxLongitude) {
        this();
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
    }

    public String getId() {
        return id;
    }

    public Integer getMaxLatitude() {
        return maxLatitude;
    }

    public Integer getMaxLongitude() {
        return maxLongitude;
    }

    public Integer getMinLatitude() {
        return minLatitude;
    }

    public Integer getMinLongitude() {
        return minLongitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a BoundingBox; two
        // null fields count as equal.
        if (o == null || BoundingBox.class != o.getClass()) return false;

        BoundingBox that = (BoundingBox) o;

        if (id != null ? !id.equals(that.id) : that.id != null)
            return false;
        if (minLatitude != null ? !minLatitude.equals(that.minLatitude) : that.minLatitude != null)
            return false;
        if (maxLatitude != null ? !maxLatitude.equals(that.maxLatitude) : that.maxLatitude != null)
            return false;
        if (minLongitude != null ? !minLongitude.equals(that.minLongitude) : that.minLongitude != null)
            return false;
        return maxLongitude != null ? maxLongitude.equals(that.maxLongitude) : that.maxLongitude == null;

    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals, in the order id, minLatitude, maxLatitude,
        // minLongitude, maxLongitude, with null as 0. Example: only minLatitude set to 1 gives 1,
        // then 31, 961 and 29791.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (minLatitude != null ? minLatitude.hashCode() : 0);
        result = 31 * result + (maxLatitude != null ? maxLatitude.hashCode() : 0);
        result = 31 * result + (minLongitude != null ? minLongitude.hashCode() : 0);
        result = 31 * result + (maxLongitude != null ? maxLongitude.hashCode() : 0);
        return result;
    }
}
