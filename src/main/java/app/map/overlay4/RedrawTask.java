/*
 * Clears every highlight in the list and schedules a redraw, then highlights the given overlay, if
 * any. postInvalidate only queues the redraw, so the new highlight is drawn in it.
 */
package app.map.overlay4;

import de.talnolor.haconmap.view.MapView;

public class RedrawTask implements Runnable {

    public final OverlayList overlays;
    public final MapView mapView;
    public final MapOverlay overlay;

    public RedrawTask(OverlayList overlays, MapView mapView, MapOverlay overlay) {
        this.overlays = overlays;
        this.mapView = mapView;
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlays.invalidate(mapView);
        if (overlay != null)
            overlay.setHighlighted(true);
    }
}
