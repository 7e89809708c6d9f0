/*
 * Drags a sheet view vertically with touch gestures and, when the gesture ends, either collapses
 * the map screen or reapplies its sliding layout state. onDown resets the per-gesture state, and
 * onScroll moves the sheet and sums the scroll. Then onFling or onTouchUp picks the outcome, and
 * the flinging flag stops onTouchUp from snapping again after a fling. A touch cancelled during a
 * drag collapses.
 */
package app.map.sheet;

import android.view.MotionEvent;
import android.view.View;

import app.util.GestureTouchDetector;
import core.app.ui.SlidingLayout;

import de.talnolor.maps.screen.ExpandingMapScreen;

public class SheetGestureListener extends GestureTouchDetector.SimpleGestureCallback {

    public final View sheetView;
    public final ExpandingMapScreen mapScreen;

    public boolean dragging;
    public boolean flinging;
    public float totalScrollY;

    public SheetGestureListener(View sheetView, ExpandingMapScreen mapScreen) {
        this.sheetView = sheetView;
        this.mapScreen = mapScreen;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        dragging = false;

        if (!flinging) {
            // Upward scroll makes totalScrollY positive; dragging more than half the sheet height
            // up collapses it. Example: height 400, total scroll 250 collapses.
            snapSheet(totalScrollY > sheetView.getHeight() / 2);
        }

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        totalScrollY = 0;
        flinging = false;
        dragging = true;
        return super.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Only a mainly vertical downward fling expands, that is, positive velocityY at least as
        // large as velocityX in magnitude. Every other fling, including horizontal ones,
        // collapses.
        if (!(velocityY > 0 && Math.abs(velocityY) >= Math.abs(velocityX))) {
            //collapse
            snapSheet(true);
        } else {
            //expand
            snapSheet(false);
        }

        flinging = true;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (sheetView != null) {
            // distanceY is positive when the finger moves up, so the sheet moves up. The result is
            // clamped between minus the sheet height and 0; for height 400, it stays within -400
            // to 0.
            float newTranslation = sheetView.getTranslationY() - distanceY;
            if (newTranslation > 0) {
                newTranslation = 0;
            } else if (newTranslation < -sheetView.getHeight()) {
                newTranslation = -sheetView.getHeight();
            }
            sheetView.setTranslationY(newTranslation);
        }
        totalScrollY += distanceY;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onCancelTouch() {
        if (dragging) {
            snapSheet(true);
        }
    }

    public void snapSheet(boolean collapse) {
        if (collapse) {
            mapScreen.setExpanded(false);
        } else {
            SlidingLayout layout = mapScreen.mapInputLayout.slidingLayout;
            // Expanding re-applies only state 1 or 2; any other layout state is left as it is.
            if (layout.state == 2) {
                layout.setState(2);
                layout.applyState(true);
            } else if (layout.state == 1) {
                layout.setState(1);
                layout.applyState(true);
            }
        }

        if (dragging) {
            dragging = false;
        }
    }
}
