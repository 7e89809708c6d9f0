package app.map;

import app.map.layer.MapOverlay;

/**
 * Receives map overlays to add or remove, and runnables to run after a delay given in
 * milliseconds.
 */
public interface MapOverlayListener {
    void addOverlay(final MapOverlay overlay);

    void removeOverlay(final MapOverlay overlay);

    void postAfter(int millies, Runnable runnable);
}
