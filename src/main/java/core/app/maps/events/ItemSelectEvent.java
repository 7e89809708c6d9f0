/*
 * Immutable wrapper around the selected PointItem, passed to onItemSelected.
 */
package core.app.maps.events;

import app.map.layers.model.PointItem;

/**
 * An item on the map (a location or a journey) was selected.
 */
public class ItemSelectEvent {
    public final PointItem item;

    public ItemSelectEvent(PointItem item) {
        this.item = item;
    }
}
