package app.core.googlemap.camera;

/**
 * Receives the camera update built by a strategy.
 */
public interface CameraUpdateCallback {
    void onCameraUpdate(h.c.a.b.g.a update);
}
