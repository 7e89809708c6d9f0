/*
 * Identifies a map tile by layer name, zoom and tile coordinates for use as a hash key or in
 * sorted collections; equals, hashCode and compareTo read the same four fields, and the tag is
 * ignored by all three.
 */
package app.map.util;

/**
 * Ordering is by name, then zoom, then x, then y, matching the fields compared in equals.
 */
public class TileKey implements Comparable {

    public final String name;

    public final int zoom, x, y;

    /**
     * Changing the tag leaves equality and hash unchanged, so a stored key can carry it.
     */
    public Object tag;

    public TileKey(String name, int zoom, int x, int y) {
        this.name = name;
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }

    /**
     * Field differences are subtracted directly, so values far apart in sign can overflow and flip
     * the order.
     */
    public int compareTo(Object obj) {
        TileKey that = (TileKey) obj;
        int result = 0;
        if (!name.equals(that.name)) {
            result = name.compareTo(that.name);
            return result;
        }
        else {
            if (zoom == that.zoom && x == that.x) {
                return y - that.y;
            }
            else
                result = (zoom - that.zoom == 0) ? (x - that.x) : (zoom - that.zoom);
            return result;
        }
    }

    public boolean equals(Object obj) {

        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof TileKey)) {
            return false;
        }
        TileKey that = (TileKey) obj;
        return name.equals(that.name) && x == that.x && zoom == that.zoom && y == that.y;
    }

    public int hashCode() {
        // Each field is folded in by multiplication, so a zoom, x or y of -37 makes the
        // hash zero.
        int hash = (name.hashCode() + 37) * 17;
        hash = (zoom + 37) * hash;
        hash = (x + 37) * hash;
        hash = (y + 37) * hash;
        return hash;
    }

    public String toString() {
        return name + "/" + zoom + "/" + x + "/" + y;
    }

}
