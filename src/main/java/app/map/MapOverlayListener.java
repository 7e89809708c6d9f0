package app.map;

import app.map.layer.MapOverlay;

/**
 * Receives map overlays to add or remove, runnables to run after a delay given in
 * milliseconds, and background tasks to run while a notification (string resource) is shown.
 */
public interface MapOverlayListener {
    void addOverlay(final MapOverlay overlay);

    void removeOverlay(final MapOverlay overlay);

    void postAfter(int millies, Runnable runnable);

    void showNotification(int text, Runnable task);
}
