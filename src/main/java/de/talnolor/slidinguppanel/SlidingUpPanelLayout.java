/*
 * Positions the second child by a slide offset that PanelDragHelper holds, from 0 (collapsed) to 1
 * (expanded). queryBounds turns an offset into a top in pixels, moveProduct shifts the panel and
 * reports the offset to listeners, and onLayout derives the top from slideState again on every
 * layout pass. Drags and settle animations run in the helper, which calls back through the
 * PanelHost methods; onSettleAnimationFinished picks the resting state from the final offset.
 * Every state change goes through changeState, which notifies listeners only when the state really
 * differs.
 */
package de.talnolor.slidinguppanel;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ui.panel.PanelDragHelper;

/**
 * Layout with a panel that slides up over its main content: the first child is the main content,
 * the second the panel. The panel rests collapsed (only its panel height shows), anchored (at the
 * anchor point of its range), expanded or hidden, and is dragged by its drag view.
 */
public class SlidingUpPanelLayout extends ViewGroup implements PanelDragHelper.PanelHost {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public final PanelDragHelper dragHelper;
    /**
     * Copy-on-write, so a listener may add listeners while being notified without breaking the
     * loop.
     */
    public final List<PanelSlideListener> listeners = new CopyOnWriteArrayList<>();
    public final int minFlingVelocity;
    /**
     * DRAGGING also covers a settle animation that started from HIDDEN, until
     * onSettleAnimationFinished picks the end state.
     */
    public PanelState slideState = PanelState.COLLAPSED;
    /**
     * Anchored position as a fraction of the slide range; 1 means there is no anchor below the top.
     */
    public float anchorPoint = 1f;
    /**
     * Visible height of the collapsed panel, in pixels.
     */
    public int panelHeight;
    public View dragView;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = new PanelDragHelper(context, this, null);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        // Default collapsed height is 68dp rounded to whole pixels; at density 2 this is 136 +
        // 0.5, truncated to 136.
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public final View getPanel() {
        // Without a second child there is no panel, and the methods below then do nothing or use
        // 0.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * Moves the panel to the state; it slides there when laid out, else it is placed there on layout.
     */
    public void setPanelState(PanelState state) {
        // DRAGGING can't be requested; it is only entered by a drag or on the way back from
        // HIDDEN.
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        View panel = getPanel();
        // Before the first layout (height 0) only the state is stored, and onLayout then places
        // the panel from it without animation.
        if (panel == null || getHeight() == 0) {
            changeState(state);
            return;
        }
        // A running settle animation is cancelled first, so two animations never move the panel at
        // once.
        if (dragHelper.animator != null) {
            dragHelper.animator.cancel();
        }
        if (state == PanelState.HIDDEN) {
            // Hiding moves the panel's top to the layout's bottom edge at once, without animation,
            // and onLayout keeps it there while HIDDEN.
            panel.offsetTopAndBottom(getHeight() - panel.getTop());
            changeState(state);
            return;
        }
        if (slideState == PanelState.HIDDEN) {
            // Coming back from HIDDEN, the panel first jumps to the helper's last offset, so the
            // animation starts where the panel was before hiding.
            panel.offsetTopAndBottom(queryBounds(dragHelper.slideOffset) - panel.getTop());
            // on its way to the state: the settling animation ends in it
            changeState(PanelState.DRAGGING);
        }
        // Target offset: 1 for expanded, the anchor fraction for anchored, 0 for collapsed.
        float target = state == PanelState.EXPANDED ? 1f : state == PanelState.ANCHORED ? anchorPoint : 0f;
        dragHelper.animator = dragHelper.animateTo(target);
        dragHelper.animator.start();
    }

    public final void changeState(PanelState state) {
        PanelState previous = slideState;
        slideState = state;
        // Repeated calls with the same state notify no one.
        if (previous != state) {
            for (PanelSlideListener listener : listeners) {
                listener.onPanelStateChanged(this, previous, state);
            }
        }
    }

    // --- PanelHost ---

    @Override
    public boolean handleDrag(float rawX, float rawY) {
        // A drag starts only inside the drag view, or the whole panel if none is set, and never
        // while hidden or disabled; raw screen coordinates are matched against the global visible
        // rect.
        View handle = dragView != null ? dragView : getPanel();
        if (handle == null || slideState == PanelState.HIDDEN || !isEnabled()) {
            return false;
        }
        Rect rect = new Rect();
        return handle.getGlobalVisibleRect(rect) && rect.contains((int) rawX, (int) rawY);
    }

    @Override
    public void onStartDragging() {
        if (dragHelper.animator != null) {
            dragHelper.animator.cancel();
        }
        changeState(PanelState.DRAGGING);
    }

    @Override
    public boolean isFling(float velocity) {
        // Only speeds strictly above the platform's minimum fling velocity count, in either
        // direction.
        return Math.abs(velocity) > minFlingVelocity;
    }

    @Override
    public float getAnchoredPosition() {
        return anchorPoint;
    }

    public final int collapsedTop() {
        // Example: height 1000, bottom padding 0 and panel height 136 give a collapsed top of 864.
        return getHeight() - getPaddingBottom() - panelHeight;
    }

    public final int expandedTop() {
        View panel = getPanel();
        // The whole panel shows when expanded, clamped between the top padding and the collapsed
        // top. A panel shorter than panelHeight therefore gets a range of 0, and a very tall one
        // stops at the top padding.
        int top = getHeight() - getPaddingBottom() - (panel != null ? panel.getMeasuredHeight() : 0);
        return Math.max(getPaddingTop(), Math.min(top, collapsedTop()));
    }

    @Override
    public int getCollapseRange() {
        return collapsedTop() - expandedTop();
    }

    @Override
    public int getProductTop() {
        View panel = getPanel();
        return panel != null ? panel.getTop() : 0;
    }

    @Override
    public int queryBounds(float slideOffset) {
        // Linear map from offset to top, where 0 gives collapsedTop and 1 gives expandedTop; with
        // a collapsed top of 864 and a range of 464, offset 0.5 gives 864 - 232 = 632.
        return collapsedTop() - (int) (slideOffset * getCollapseRange());
    }

    @Override
    public void moveProduct(int dy) {
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        // Listeners receive dragHelper.slideOffset as it stands when this runs.
        panel.offsetTopAndBottom(dy);
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(panel, dragHelper.slideOffset);
        }
    }

    @Override
    public void adjustPadding() {
    }

    @Override
    public void animateAnchorOverlap(float slideOffset) {
    }

    @Override
    public void onSettleAnimationFinished(float slideOffset) {
        // A hidden panel stays HIDDEN even if an animation ends after it was hidden.
        if (slideState == PanelState.HIDDEN) {
            return;
        }
        // Offsets at or past the ends count as collapsed or expanded; anything in between counts
        // as anchored, whether or not it equals anchorPoint.
        if (slideOffset <= 0f) {
            changeState(PanelState.COLLAPSED);
        } else if (slideOffset >= 1f) {
            changeState(PanelState.EXPANDED);
        } else {
            changeState(PanelState.ANCHORED);
        }
    }

    // --- layout and touch ---

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // Children are measured inside the padding; through getChildMeasureSpec the panel gets
        // AT_MOST the inner height, or exactly its layout height if one is set.
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // the main content fills the layout, the panel takes the height it asks for
            int heightSpec = i == 0
                    ? MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST), 0, child.getLayoutParams().height);
            child.measure(innerWidth, heightSpec);
        }
        // The layout always takes the full sizes it was given, also under AT_MOST or UNSPECIFIED
        // specs.
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getChildAt(0);
        if (main != null) {
            main.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int top;
            if (slideState == PanelState.HIDDEN) {
                // b - t is the layout's height, so a hidden panel sits just below the bottom edge.
                top = b - t;
            } else {
                // Resting states fix the offset, while DRAGGING keeps the helper's own offset, so
                // a layout pass mid-drag leaves the panel where it is.
                float offset = slideState == PanelState.EXPANDED ? 1f : slideState == PanelState.ANCHORED ? anchorPoint
                        : slideState == PanelState.COLLAPSED ? 0f : dragHelper.slideOffset;
                // Written back so the helper agrees with a state that was set before the first
                // layout.
                dragHelper.slideOffset = offset;
                top = queryBounds(offset);
            }
            panel.layout(getPaddingLeft(), top, getPaddingLeft() + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The helper decides whether to take touches away from the children.
        return dragHelper.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dragHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
