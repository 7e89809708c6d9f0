package app.map.layers.model;

import de.talnolor.data.GeoPoint;

/**
 * A PointItem represents an item which is displayed in the map in the according location.
 */
public class PointItem extends BaseItem {

    /**
     * The point (position) of the item on the map.
     */
    public GeoPoint point;

    /**
     * The point may later be replaced, since the field is public.
     */
    public PointItem(GeoPoint point) {
        this.point = point;
    }
}
