package app.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detects Gestures and touches
 */
public class GestureTouchDetector extends GestureDetector {

    /** the callback listener */
    public final GestureTouchDetector.TouchCallback listener;

    /**
     * Extends OnGestureListener with callbacks for touch up and touch cancel
     */
    public interface TouchCallback extends GestureDetector.OnGestureListener {

        /**
         * Called on ACTION_UP
         * @param ev motion event triggered
         * @return true if the event was consumed
         */
        boolean onTouchUp(MotionEvent ev);

        /**
         * Called on ACTION_CANCEL
         */
        void onCancelTouch();
    }

    /**
     * Base class combining SimpleOnGestureListener with TouchCallback
     */
    public static abstract class SimpleGestureCallback extends SimpleOnGestureListener implements TouchCallback {

    }

    public GestureTouchDetector(Context context, GestureTouchDetector.TouchCallback listener) {
        super(context, listener);
        this.listener = listener;
    }

    /**
     * Forwards the event to the gesture detector and notifies the listener on touch up and cancel
     * @param ev motion event triggered
     * @return true if the event was consumed
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector always sees the event first; the extra callbacks come after it.
        boolean retValue = super.onTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            this.listener.onCancelTouch();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // onTouchUp is always called, even when the detector already consumed the event.
            retValue = this.listener.onTouchUp(ev) || retValue;
        }

        return retValue;
    }
}
