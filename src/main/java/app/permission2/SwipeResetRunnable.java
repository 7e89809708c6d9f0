/*
 * Runnable that reports a finished swipe to the layout's listener, if one is set. It then always
 * clears the pending-swipe flag.
 */
package app.permission2;

import de.talnolor.ui.view.HorizontalSwipeLayout;

public class SwipeResetRunnable implements Runnable {
    public final HorizontalSwipeLayout layout;

    public SwipeResetRunnable(HorizontalSwipeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.swipeListener != null) {
            layout.swipeListener.onSwiped(layout);
        }

        layout.pendingSwipe.set(false);
    }
}
