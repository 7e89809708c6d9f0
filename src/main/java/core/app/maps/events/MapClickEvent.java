/*
 * Immutable wrapper around the clicked PointItem, passed to onMapClick.
 */
package core.app.maps.events;

import app.map.layers.model.PointItem;

/**
 * The map was clicked at a point.
 */
public class MapClickEvent {
    public final PointItem point;

    public MapClickEvent(PointItem point) {
        this.point = point;
    }
}
