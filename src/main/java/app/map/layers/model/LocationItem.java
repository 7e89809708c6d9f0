package app.map.layers.model;

import de.talnolor.data.Location;

/**
 * A LocationItem is a {@link PointItem} which represents a location on the map.
 */
public class LocationItem extends PointItem {

    /**
     * The source of the item.
     */
    public Location location;

    /**
     * The position is taken once from the location, and later changes to the location do not move
     * the item.
     */
    public LocationItem(Location location) {
        super(location.getPoint());
        this.location = location;
    }
}
