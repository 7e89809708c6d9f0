/*
 * Classifies a two-finger gesture as rotate or zoom. Each multi-touch event passed to state
 * appends the coordinates of pointer indices 0 and 1 to a history keyed by index; once both
 * histories hold two entries, the first and latest positions are compared. A turn of over 15
 * degrees in the line between the fingers sets rotate, otherwise a change of over 10 percent in
 * their distance sets zoom. History and mode persist across calls.
 */
package app.map.gesture;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PointerTracker {

    // history keys of the first two pointer indices
    public static final String KEY_ZERO = Integer.toString(0);
    public static final String KEY_ONE = Integer.toString(1);

    public HashMap<String, List<MotionEvent.PointerCoords>> pointerHistory = new HashMap<String, List<MotionEvent.PointerCoords>>();

    public GestureMode state = GestureMode.STATE_UNDEF;

    public enum GestureMode {
        STATE_ZOOM, STATE_ROTATE, STATE_UNDEF;
    }


    /**
     * Direction from p1 to p2 in degrees within [0, 360); negative atan2 results are shifted, so
     * -90 becomes 270.
     */
    public final double angleBetween(MotionEvent.PointerCoords p1, MotionEvent.PointerCoords p2){
        double dy = p2.y - p1.y;
        double dx = p2.x - p1.x;

        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) angle += 360;

        return angle;
    }

    /**
     * @param p1 first pointer position
     * @param p2 second pointer position
     * @return euclidean distance between both positions
     */
    public final double distanceBetween(final MotionEvent.PointerCoords p1, final MotionEvent.PointerCoords p2){

        double deltaX = p2.x - p1.x;
        double deltaY = p2.y - p1.y;

        return Math.sqrt(

                Math.pow(deltaX,2) + Math.pow(deltaY,2)

        );


    }

    /**
     * Appends a new copy of the pointer's coordinates to its index's list, creating the list on
     * first use.
     */
    public final void recordPointer(MotionEvent event, int pointerIndex){
        String hashKey = Integer.toString(pointerIndex);
        List<MotionEvent.PointerCoords> coordsList = pointerHistory.get(hashKey);

        if (coordsList == null){
            coordsList = new ArrayList<MotionEvent.PointerCoords>();
        }

        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        event.getPointerCoords(pointerIndex, coords);
        coordsList.add(coords);
        pointerHistory.put(hashKey, coordsList);
    }


    /**
     * Records the first two pointers of a multi-touch event and, while the gesture is still
     * undefined, decides from their history whether the fingers turn (rotate) or move apart or
     * together (zoom).
     */
    public final void state(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        recordPointer(event, 0);
        recordPointer(event, 1);
        // Recording continues after the mode is set, but the mode is decided only once.
        if (state != GestureMode.STATE_UNDEF) {
            return;
        }
        List<MotionEvent.PointerCoords> first = pointerHistory.get(KEY_ZERO);
        List<MotionEvent.PointerCoords> second = pointerHistory.get(KEY_ONE);
        if (first.size() < 2 || second.size() < 2) {
            return;
        }
        MotionEvent.PointerCoords startA = first.get(0), startB = second.get(0);
        MotionEvent.PointerCoords endA = first.get(first.size() - 1), endB = second.get(second.size() - 1);
        double startDistance = distanceBetween(startA, startB);
        double turn = Math.abs(angleBetween(endA, endB) - angleBetween(startA, startB));
        // The angle change is folded to the shorter way round: 350 and 10 degrees differ by 340,
        // folded to 20.
        turn = Math.min(turn, 360 - turn);
        // Stretch is relative: 200 px growing to 230 px gives 0.15, above the zoom threshold; a
        // zero start distance counts as no stretch.
        double stretch = startDistance > 0 ? Math.abs(distanceBetween(endA, endB) - startDistance) / startDistance : 0;
        // Rotation is checked first, so a gesture that both turns and stretches enough is taken as
        // rotate.
        if (turn > 15) {
            state = GestureMode.STATE_ROTATE;
        } else if (stretch > 0.1) {
            state = GestureMode.STATE_ZOOM;
        }
    }
}
