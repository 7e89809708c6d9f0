/*
 * Immutable value with the point and zoom where the camera stopped, built by MapEventListener.
 */
package core.app.maps.events;

import de.talnolor.data.GeoPoint;

/**
 * The map camera came to rest at a center and zoom level.
 */
public class CameraIdleEvent {
    public final GeoPoint center;
    /**
     * Taken from the layer item's max zoom.
     */
    public final float zoom;

    public CameraIdleEvent(GeoPoint center, float zoom) {
        this.center = center;
        this.zoom = zoom;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public float getZoom() {
        return zoom;
    }
}
