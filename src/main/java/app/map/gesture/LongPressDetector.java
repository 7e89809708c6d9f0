/*
 * Turns touch events into a delayed long-press callback. A down event schedules a timer task that,
 * after the platform long-press timeout, converts the touch point to a Location and passes it to
 * the listener on the timer's thread. Up, cancel and other multi-pointer events cancel the timer,
 * and a move cancels it only if the map center changed since the last event.
 */
package app.map.gesture;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.haconmap.view.MapView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Detects a long press on the map. The pending press is dropped as soon as the map center moves,
 * the touch ends or more than one pointer touches the map.
 *
 */
public class LongPressDetector {
    public Timer t = new Timer();
    public MapView mapView;
    public GeoPoint lastPoint;

    public LongPressDetector(MapView mapView){
        this.mapView = mapView;
    }

    /**
     * Always returns false, so the event is never reported as consumed.
     */
    public boolean handleTouch(final MotionEvent event , final LongPressListener listener) {

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // A fresh Timer per press, since a cancelled Timer cannot schedule again.
            t = new Timer();
            final float x = event.getX();
            final float y = event.getY();
            t.schedule(new TimerTask() {
                @Override
                public void run() {

                    GeoPoint selected = ((MercatorProjection) mapView.projection)
                            .screenToGeo(x, y);

                    if(listener != null){
                        Location location = new Location("", selected.getLongitudeE6(), selected.getLatitudeE6());
                        listener.onLongPressAtPoint(location);

                    }
                }
            }, ViewConfiguration.getLongPressTimeout());
            lastPoint = mapView.getCenter();

            return false;

        }else if(event.getAction() == MotionEvent.ACTION_MOVE ) {

            // Finger drift that does not scroll the map keeps the press alive.
            if(!mapView.getCenter().equals(lastPoint)) {
                t.cancel();
            }

            lastPoint = mapView.getCenter();

        }else if(event.getAction() == MotionEvent.ACTION_UP ||
                event.getAction() == MotionEvent.ACTION_CANCEL){
            t.cancel();

        }else if(event.getPointerCount() > 1){
            t.cancel();

        }

        return false;
    }


}
