/*
 * Passes each touch event to every GestureDetector held by the ExpandingMapScreen and reports
 * whether any of them consumed it.
 */
package app.map.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import de.talnolor.maps.screen.ExpandingMapScreen;

import java.util.Iterator;

public class GestureTouchListener implements View.OnTouchListener {
    public final ExpandingMapScreen gestureDetectors;

    public GestureTouchListener(ExpandingMapScreen gestureDetectors) {
        this.gestureDetectors = gestureDetectors;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        Iterator<GestureDetector> iter = gestureDetectors.gestureDetectors.iterator();

        while(true) {
            GestureDetector current;
            // The inner loop repeats while result is true and the outer loop restarts it when
            // result is false, so both paths just take the next detector and only an exhausted
            // iterator ends the method; |= does not short-circuit, so detectors still get the
            // event after one has returned true.
            do {
                if (!iter.hasNext()) {
                    return result;
                }

                current = iter.next();
                result |= current.onTouchEvent(motionEvent);
            } while(result);
        }
    }
}
