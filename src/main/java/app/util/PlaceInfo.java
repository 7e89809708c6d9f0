package app.util;

import android.graphics.Point;

/**
 * Information about a place
 */
public class PlaceInfo {
    /** A Code, id for the place */
    public String code;
    /** A name for the place */
    public String name;
    /** A label for the place */
    public String label;
    /** A coordinate of the place */
    public Point location;

    /**
     * Free text describing the place.
     */
    public String description;

    /**
     * A count kept with the place.
     */
    public int count;
}
