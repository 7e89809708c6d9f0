/*
 * Touch listener for a control over the map. On the first touch of a gesture it asks the control's
 * parent chain not to intercept, then returns false so the control handles the event itself.
 */
package core.app.maps.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import de.talnolor.maps.screen.ExpandingMapScreen;

/**
 * Keeps touches on a control over the expanding map from reaching the map's input layout, so
 * pressing the control does not drag the map; the control still gets its own click.
 */
public class MapTouchInterceptor implements View.OnTouchListener {
    public final ExpandingMapScreen screen;

    public MapTouchInterceptor(ExpandingMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The request lasts until the gesture ends, so setting it on ACTION_DOWN covers the whole
        // press; the framework resets it for the next gesture.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Not consuming the event keeps the control's own click and pressed state working.
        return false;
    }
}
