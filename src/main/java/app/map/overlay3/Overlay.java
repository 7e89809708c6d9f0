package app.map.overlay3;

import map.livemap.MarkerInfoHost;

import com.google.android.gms.maps.model.Marker;

/**
 * Map overlay that is backed by a Google Maps marker handle.
 */
public interface Overlay extends MarkerInfoHost {
    void release();

    /**
     * May be null when the overlay has not been attached or has been released.
     */
    Marker getHandle();
}
