/*
 * Receives the CameraUpdate that a camera strategy produces, either directly or after a location
 * fix arrives.
 */
package app.core.googlemap.camera;

public interface CameraUpdateCallback {
    void onCameraUpdate(com.google.android.gms.maps.CameraUpdate update);
}
