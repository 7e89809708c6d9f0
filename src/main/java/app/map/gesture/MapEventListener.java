package app.map.gesture;

/**
 * Listener of the map view's camera: told the center, zoom and rotation after each change.
 */
public interface MapEventListener {

    void scheduleCameraUpdate(int latitudeE6, int longitudeE6, int zoom, float rotation);
}
