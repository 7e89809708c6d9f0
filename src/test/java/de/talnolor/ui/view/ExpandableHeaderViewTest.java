/*
 * Robolectric tests of ExpandableHeaderView inside a CoordinatorLayout. A helper gives the header
 * one child 200 pixels tall, calls onFinishInflate itself and lays the parent out at 480 by 800,
 * so every height read later is a real one. One test drives the header's ExpandBehaviour with
 * nested scroll calls and follows the height the header reports. The other taps the header's first
 * child and checks the collapsed, scroll-locked state.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import de.talnolor.ui.utils.ExpandBehaviour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandableHeaderViewTest {

    private static ExpandableHeaderView header(CoordinatorLayout parent) {
        Context context = parent.getContext();
        ExpandableHeaderView header = new ExpandableHeaderView(context);
        View content = new View(context);
        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        header.addView(content);
        // This is called by hand because the header is built in code and no inflater runs to call
        // it. It comes after addView, so the child is already present when it runs.
        header.onFinishInflate();
        parent.addView(header, new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT));
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 800);
        return header;
    }

    @Test
    public void scrollingCollapsesAFifthAtATimeAndExpandsBackToTheFullHeight() {
        CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        ExpandableHeaderView header = header(parent);
        ExpandBehaviour behaviour = (ExpandBehaviour) header.getBehavior();
        View target = new View(parent.getContext());
        int expanded = header.getExpandedHeight();
        int range = expanded - header.getCollapsedHeight();
        // The open range equals the child's 200 pixels, so one fifth of it is 40.
        assertEquals(200, range);
        assertTrue(behaviour.onStartNestedScroll(parent, header, target, target, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));

        int[] consumed = new int[2];
        // Trace: 100 pixels are asked for and the step is capped at 40 of the 200 range. So the
        // height drops to expanded minus 40 and consumed[1] is set to 40.
        behaviour.onNestedPreScroll(parent, header, target, 0, 100, consumed, ViewCompat.TYPE_TOUCH);
        // at most 20 % of the open range goes per step, the list gets the rest of the scroll
        assertEquals(expanded - 40, header.getCurrentHeight());
        assertEquals(40, consumed[1]);

        // An unconsumed scroll of -1000 towards the top is far more than the 40 pixels closed. So
        // the header is expected to reopen fully and flag itself as expanded.
        behaviour.onNestedScroll(parent, header, target, 0, 0, 0, -1000, ViewCompat.TYPE_TOUCH);
        assertEquals(expanded, header.getCurrentHeight());
        assertTrue(header.expanded);
    }

    @Test
    public void aTapOnTheHeadlineCollapsesItAndLocksScrolling() {
        CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        ExpandableHeaderView header = header(parent);
        int expanded = header.getExpandedHeight();

        header.getChildAt(0).performClick();
        assertFalse(header.expanded);
        assertTrue(header.scrollLocked);

        // The translation is read after the tap. With scrolling locked, changing the height by 10
        // must leave the translation exactly as it was.
        float translation = header.expandableContent.getTranslationY();
        header.setCurrentHeight(expanded - 10);
        assertEquals(translation, header.expandableContent.getTranslationY(), 0f);
    }
}
