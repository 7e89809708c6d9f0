/*
 * Turns a two-pointer gesture into rotation of a MapAnimationTask's transform. Each event with
 * exactly two pointers computes the angle of the line from pointer 0 to pointer 1 and adds the
 * change since the previous event to the rotation. Any other pointer count, or an up or cancel
 * event, clears the stored angle, so a new gesture starts without a jump.
 */
package h.a.a.a;

import android.content.Context;
import android.view.MotionEvent;

import app.map.gesture.MapAnimationTask;

/**
 * Two-finger rotation detector of the map view: while two pointers are down, the change of the
 * angle between them turns the map transform of the listener, if the listener is active.
 */
public class RotationGestureDetector {

    /**
     * Listener of the rotation gesture.
     */
    public interface OnRotationGestureListener {
    }

    public final Context context;
    public final OnRotationGestureListener listener;
    /**
     * NaN means no previous angle yet, so the first event of a gesture only records its angle.
     */
    public float lastAngle = Float.NaN;

    public RotationGestureDetector(Context context, OnRotationGestureListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() != 2 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                || event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastAngle = Float.NaN;
            return false;
        }
        // atan2 of dy and dx gives an angle from -180 to 180 degrees.
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        boolean handled = false;
        // Rotation applies only when the listener is a MapAnimationTask that is active; otherwise
        // the angle is still tracked and the event is reported as not handled.
        if (!Float.isNaN(lastAngle) && listener instanceof MapAnimationTask) {
            MapAnimationTask task = (MapAnimationTask) listener;
            if (task.active) {
                // The % keeps the rotation within -360 to 360: a rotation of 350 plus a step of 20
                // becomes 10.
                task.transform.rotation = (task.transform.rotation + angle - lastAngle) % 360f;
                task.mapView.invalidate();
                handled = true;
            }
        }
        lastAngle = angle;
        return handled;
    }
}
