package de.talnolor.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import de.talnolor.ui.view.ExpandableHeaderView;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@SuppressWarnings("unused")
public class PlaceBelowExpandingHeaderBehaviour extends CoordinatorLayout.Behavior {

    /**
     * Identity-based set, so headers are told apart by instance and not by equals.
     */
    public Set<ExpandableHeaderView> headers = Collections.newSetFromMap(new IdentityHashMap<>());

    public PlaceBelowExpandingHeaderBehaviour() {
    }

    public PlaceBelowExpandingHeaderBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        if (dependency instanceof ExpandableHeaderView) {
            // Every header dependency is remembered here; placement and offset later read only
            // this set.
            headers.add((ExpandableHeaderView) dependency);
            return true;
        }

        return false;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        // Any change in a header moves the child again, and true reports that its position
        // changed.
        placeBelowHeaders(child);
        return true;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        // Moves the child under the headers first; the returned bottom becomes the top of the
        // layout below.
        final int headerBottom = placeBelowHeaders(child);

        int offsetBottom = 0;
        /*
        Get offset for z-index below transit header
         */
        for (ExpandableHeaderView element : headers) {
            // Hidden headers add no bottom offset.
            if (element.getVisibility() == View.GONE) {
                continue;
            }

            final int headerBottomOffset = element.getBottomOffset();

            if (headerBottomOffset > offsetBottom) {
                offsetBottom = headerBottomOffset;
            }
        }

        // Measure and layout by hand to force size
        child.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight() - offsetBottom, View.MeasureSpec.EXACTLY));

        // Height is the parent height less the largest bottom offset, starting at the header
        // bottom, so it matches the measured height.
        child.layout(0, headerBottom, parent.getWidth(), headerBottom + parent.getHeight() - offsetBottom);

        return true;
    }

    /**
     * Runs over {@link #headers} and places views after the largest header in children
     *
     * @param childView View to place headers after
     * @return Largest header bottom - to be used for when building padding for child
     */
    public final int placeBelowHeaders(View childView) {
        // Place below the highest header
        int headerBottom = 0;

        for (ExpandableHeaderView element : headers) {
            if (element.getVisibility() == View.GONE) {
                continue;
            }

            final int elementBottom = (int) (element.getTop() + element.getTranslationY() + element.getVisibleHeight());

            /*
            Only choose visible headers (e.g. ignore collapsed headers)
            Is getVisibleHeight() needed or is getBottom() already taking this into account?
             */
            if (elementBottom > headerBottom) {
                // The bottom uses top, translation and visible height, so a translated or partly
                // collapsed header places the child by its drawn edge.
                headerBottom = elementBottom;
            }
        }

        // Move view under highest header element
        if (childView.getTop() != headerBottom) {
            // Offsets only when the top differs, so an unchanged position leaves the view
            // untouched.
            childView.offsetTopAndBottom(headerBottom - childView.getTop());
        }

        return headerBottom;
    }

}
