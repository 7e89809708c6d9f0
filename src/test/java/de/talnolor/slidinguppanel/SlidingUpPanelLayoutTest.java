/*
 * Builds a measured and laid-out SlidingUpPanelLayout holding a content child and a panel child,
 * and records each state change through its listener into changes. The tests then move the panel
 * by state requests and by simulated drags and releases on dragHelper. Animators are ended at once
 * so that the panel's top and slideState can be read synchronously after each step.
 */
package de.talnolor.slidinguppanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlidingUpPanelLayoutTest {

    /**
     * Each entry reads "previous>new"; JUnit builds a new test instance per test method, so the
     * list starts empty in each test.
     */
    private final List<String> changes = new ArrayList<>();

    /** 1000 px high layout with a 600 px panel of which 100 px show collapsed: slide range 500 px. */
    private SlidingUpPanelLayout layout() {
        Context context = RuntimeEnvironment.getApplication();
        SlidingUpPanelLayout layout = new SlidingUpPanelLayout(context);
        // The first child is the content; the second, 600 px high, is the panel that getPanel
        // returns.
        layout.addView(new View(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(new FrameLayout(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        layout.setPanelHeight(100);
        // The anchor is half the 500 px slide range: 900 − 0.5 × 500 = 650.
        layout.anchorPoint = 0.5f;
        layout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                changes.add(previousState + ">" + newState);
            }
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 1000);
        return layout;
    }

    @Test
    public void thePanelSlidesBetweenCollapsedAnchoredAndExpanded() {
        SlidingUpPanelLayout layout = layout();
        // Collapsed, only the 100 px panel height shows: 1000 − 100 = 900.
        assertEquals(900, layout.getPanel().getTop());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        // Ending the animator jumps it to its final frame, so the top and state are final when
        // read.
        layout.dragHelper.animator.end();
        // Expanded, the whole 600 px panel shows: 1000 − 600 = 400.
        assertEquals(400, layout.getPanel().getTop());
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, layout.slideState);

        layout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        layout.dragHelper.animator.end();
        assertEquals(650, layout.getPanel().getTop());

        layout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        // No animator is ended here, yet the top already reads 1000, the layout's bottom edge.
        assertEquals(1000, layout.getPanel().getTop());
        // A drag at (500, 950) in the hidden state is not handled.
        assertFalse(layout.handleDrag(500, 950));
        // The initial collapsed layout reports no change; only the three requested transitions
        // appear, in order.
        assertEquals("[COLLAPSED>EXPANDED, EXPANDED>ANCHORED, ANCHORED>HIDDEN]", changes.toString());
    }

    @Test
    public void aReleasedPanelSettlesAtTheNearestStopOrFollowsAFling() {
        SlidingUpPanelLayout layout = layout();
        // no fling: nearest of collapsed (0), anchor (0.5) and expanded (1)
        layout.dragHelper.dragMoveBy(-150);
        layout.dragHelper.createSettleAnimator(0).end();
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, layout.slideState);

        // From 650, +200 gives 850 and an offset of 0.1, which is nearest 0, so the panel settles
        // collapsed.
        layout.dragHelper.dragMoveBy(200);
        layout.dragHelper.createSettleAnimator(0).end();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.slideState);
        assertEquals(900, layout.getPanel().getTop());

        // an upward fling above the anchor opens the panel fully, a downward one below it closes it
        layout.dragHelper.dragMoveBy(-300);
        // From 900, −300 gives 600 and an offset of 0.6, above the anchor; a negative (upward)
        // velocity then settles the panel at expanded instead of at the nearer anchor.
        layout.dragHelper.createSettleAnimator(-100000).end();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, layout.slideState);

        layout.dragHelper.dragMoveBy(400);
        // From 400, +400 gives 800 and an offset of 0.2, below the anchor; a positive (downward)
        // velocity settles the panel collapsed.
        layout.dragHelper.createSettleAnimator(100000).end();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, layout.slideState);
        // already at rest: nothing to animate
        assertNull(layout.dragHelper.createSettleAnimator(0));
    }
}
