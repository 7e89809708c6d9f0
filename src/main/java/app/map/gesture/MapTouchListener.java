/*
 * Receives the tap event and the overlay that accepted it.
 */
package app.map.gesture;

import android.view.MotionEvent;

import app.map.overlay4.MapOverlay;

public interface MapTouchListener {

    public void onMarkerClick(MotionEvent event, MapOverlay overlay);
}
