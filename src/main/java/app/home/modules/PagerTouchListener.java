/*
 * Keeps horizontal swipes inside the module pager. Once a move is more horizontal than vertical,
 * ancestors may no longer intercept touches, and every SwipeRefreshLayout above the pager is
 * disabled. Lifting the finger or cancelling undoes both. Returning false leaves the events to the
 * pager itself.
 */
package app.home.modules;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.talnolor.home.view.HomeModulePagerView;

/**
 * Touch listener of the module pager.
 */
public class PagerTouchListener implements View.OnTouchListener {
    public final HomeModulePagerView view;
    // fields used in onTouch()
    public int downX;
    public int downY;
    /**
     * Stays true from the first horizontal move until ACTION_UP or ACTION_CANCEL.
     */
    public boolean dragging;

    public PagerTouchListener(HomeModulePagerView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the measured distance does not depend on the pager
                // moving under the finger.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceX = Math.abs((int) event.getRawX() - downX);
                int distanceY = Math.abs((int) event.getRawY() - downY);
                // Example: down at (100, 200) and a move to (130, 210) give 30 against 10, so
                // dragging starts; equal distances do not start it.
                if (!dragging && distanceX > distanceY) {
                    dragging = true;
                    this.view.pager.getParent().requestDisallowInterceptTouchEvent(true);
                }

                // disable any parent SwipeRefreshLayout while dragging through pages
                ViewParent parent = this.view.pager.getParent();
                // Runs on every move while dragging, walking up the whole ancestor chain.
                while (dragging && parent != null) {
                    if (parent instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) parent).setEnabled(false);
                    }
                    parent = parent.getParent();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Every SwipeRefreshLayout ancestor is re-enabled here, even when no drag took
                // place.
                view.pager.getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;

                // swipe to refresh may be enabled again after dragging is finished.
                ViewParent refreshParent = view.pager.getParent();
                while (refreshParent != null) {
                    if (refreshParent instanceof SwipeRefreshLayout) {
                        ((SwipeRefreshLayout) refreshParent).setEnabled(true);
                    }
                    refreshParent = refreshParent.getParent();
                }
                break;
            default:
                break;
        }

        return false;
    }
}
