package app.map.overlay3;

import map.livemap.MarkerInfoHost;

import h.c.a.b.g.j.h_2;

/**
 * Map overlay that is backed by a Google Maps marker handle.
 */
public interface Overlay extends MarkerInfoHost {
    void release();

    /**
     * May be null when the overlay has not been attached or has been released.
     */
    h_2 getHandle();
}
