/*
 * Shrinks and grows an ExpandableView child of a CoordinatorLayout in step with the nested
 * scrolling of another view. Upward drags (positive dy) reach this behaviour before the scrolling
 * view sees them, and they collapse the child in bounded steps. Downward drags that the scrolling
 * view could not use expand the child. If the gesture ends between the two heights, the child
 * snaps to collapsed or expanded based on the last recorded dy. Each height change calls
 * dispatchDependentViewsChanged so that dependent views can follow.
 */
package de.talnolor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import core.app.ui.widget.ExpandableView;

/**
 * Behaviour that collapses and expands a child implementing {@link ExpandableView} on nested scrolling.
 */
@SuppressWarnings("unused")
public class ExpandBehaviour extends CoordinatorLayout.Behavior<View> {

    /**
     * Holds the dy of the most recent pre-scroll; onStopNestedScroll reads it to choose the snap
     * direction.
     */
    public int lastDy;

    public ExpandBehaviour() {
    }

    public ExpandBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout layout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepts every nested scroll on any axis, so the pre-scroll, scroll and stop callbacks
        // below arrive for all gestures.
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout layout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (!(child instanceof ExpandableView)) {
            return;
        }

        lastDy = dy;


        final ExpandableView view = (ExpandableView) child;
        if (dy > 0 && view.getCurrentHeight() > view.getCollapsedHeight()) {
            final int viewHeight = view.getCurrentHeight();

            // Don't collapse more than 20% at a time
            final int consumeY = (int) Math.min(0.2F * (viewHeight - view.getCollapsedHeight()), dy);

            // Example: current 300, collapsed 100 and dy 60 give min(0.2 * 200, 60) = 40, so the
            // height becomes 260.
            view.setCurrentHeight(viewHeight - consumeY);

            layout.dispatchDependentViewsChanged(child);

            // Reports the height actually removed, read back from the view, as consumed vertical
            // scroll so the scrolling view gets only the rest.
            consumed[1] = viewHeight - view.getCurrentHeight();
        }

    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout layout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!(child instanceof ExpandableView)) {
            return;
        }

        final ExpandableView view = (ExpandableView) child;
        // Negative dyUnconsumed is downward motion the target could not use. Example: expanded
        // 300, current 150 and dyUnconsumed -80 grow the height by min(150, 80) = 80, to 230.
        if (dyUnconsumed < 0 && view.getCurrentHeight() < view.getExpandedHeight()) {
            final int unconsumedExpandY = view.getExpandedHeight() - view.getCurrentHeight();

            final int layoutExpandY = Math.min(unconsumedExpandY, -dyUnconsumed);

            view.setCurrentHeight(view.getCurrentHeight() + layoutExpandY);

            layout.dispatchDependentViewsChanged(child);
        }

    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout layout, @NonNull View child, @NonNull View target, int type) {
        if (!(child instanceof ExpandableView)) {
            return;
        }

        final ExpandableView view = (ExpandableView) child;
        final int currentHeight = view.getCurrentHeight();
        if (currentHeight > view.getCollapsedHeight() && currentHeight < view.getExpandedHeight()) {
            // A lastDy of zero or less leads to expand.
            if (lastDy > 0) {
                view.collapse();
            } else {
                view.expand();
            }
        }
    }


}
