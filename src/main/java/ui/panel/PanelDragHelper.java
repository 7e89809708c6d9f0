package ui.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;

/**
 * Semi-generic touch-based panel sliding helper.
 *
 * This can be compared to the {@link androidx.customview.widget.ViewDragHelper}.
 *
 * @see PanelHost
 */
public class PanelDragHelper {

    public final int touchSlop;

    public final PanelHost host;
    public final Interpolator interpolator;

    public boolean enabled = true;
    public float slideOffset = 0;
    public ValueAnimator animator;

    public int activePointerId = -1;
    public PointF downPoint = new PointF();
    public PointF lastPoint = new PointF();
    public int minTop, scrollOffset;
    public VelocityTracker velocityTracker = null;

    public boolean dragging = false;
    public long lastEventTime;


    public PanelDragHelper(Context context, PanelHost host, Interpolator interpolator) {
        final ViewConfiguration vc = ViewConfiguration.get(context);

        this.touchSlop = vc.getScaledTouchSlop();
        this.host = host;
        // A null interpolator falls back to quintic ease-out for settle animations.
        this.interpolator = interpolator != null ? interpolator : new QuinticInterpolator();
    }

    /**
     * Move the panel by a scroll delta and add the pixels it moved to the consumed y value.
     *
     * @param dy       scroll delta
     * @param consumed consumed x/y values, index 1 is updated
     */
    public final void scrollBy(int dy, int[] consumed) {
        // The panel moves opposite to the scroll delta; only the pixels actually moved are
        // reported as consumed, so clamping at 0 or 1 passes the leftover on.
        int moved = dragMoveBy(-dy);
        consumed[1] += -moved;
        scrollOffset += -moved;
    }

    /**
     * Range 0 to 1 is expected here; dragMoveBy clamps before calling, and animators interpolate
     * between values already in range.
     */
    public void setSlideOffset(float offset) {
        slideOffset = offset;

        // Move main view according to slide offset
        final int topBound = host.queryBounds(slideOffset);
        host.moveProduct(topBound - host.getProductTop());

        // Adjust bottom padding according to panel top
        host.adjustPadding();

        // Animate anchor view according to slide offset
        host.animateAnchorOverlap(slideOffset);
    }

    public final boolean onTouchEvent(MotionEvent event) {

        // Dispatch by action
        //
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                // Try target handles
                if (host.handleDrag(event.getRawX(), event.getRawY())) {

                    // Start tracking
                    //
                    activePointerId = event.getPointerId(0);

                    // Remember down pointer
                    downPoint.set(event.getX(), event.getY());

                    // Start new velocity tracker
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {

                // Only the release of the active pointer ends the drag
                if (event.getPointerId(event.getActionIndex()) != activePointerId)
                    return false;

                // fall through
            }
            // A cancel is handled like a release, so a cancelled drag still settles.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {

                // Ignore action if no drag started
                if (activePointerId == -1)
                    return false;

                // Captured before the reset so the caller learns whether this gesture was consumed
                // as a drag.
                final boolean wasDragging = dragging;

                // Handle release only if the user dragged considerably
                if (dragging) {

                    // Compute current touch velocity
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity(activePointerId);

                    // Schedule settle animation
                    animator = createSettleAnimator(velocity);

                    // Start settle animation
                    if (animator != null)
                        animator.start();

                    dragging = false;
                }

                // Reset touch data
                resetTouch();

                return wasDragging;
            }
            case MotionEvent.ACTION_MOVE: {

                // Ignore if we have no current pointer to drag
                if (activePointerId == -1)
                    return false;

                // Capture velocity of current event
                velocityTracker.addMovement(event);

                // The active pointer's index can change between events, so it is looked up on
                // every move.
                final int index = event.findPointerIndex(activePointerId);

                // Handle touch event only if we are really dragging the panel
                if (dragging) {
                    // Delta is taken from the last move, not the down point, so the panel follows
                    // incrementally.
                    dragMoveBy(event.getY(index) - lastPoint.y);

                    // Store last point (needed to compute dx/dy)
                    lastPoint.set(event.getX(index), event.getY(index));

                } else {

                    // Start dragging only if user moved beyond the touch slop
                    final float dy = event.getY(index) - downPoint.y;
                    // Until the slop is exceeded, events return false so child views can still
                    // scroll or click.
                    if (Math.abs(dy) > touchSlop) {

                        dragging = true;

                        // Notify the host that dragging started
                        host.onStartDragging();

                        // Initialize last point
                        lastPoint.set(event.getX(index), event.getY(index));

                    } else {

                        // Ignore this and return (so that normal slop/scrolling is executed)
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Dragging the panel by the given y delta.
     *
     * This method applies the scroll to the target view and sets the current {@link #slideOffset}
     * accordingly.
     *
     * @param dy amount of dy to offset the target by (dragging up is negative)
     * @return the number of pixels the target view moved.
     */
    public final int dragMoveBy(float dy) {

        int collapseRange = host.getCollapseRange();
        // Converts pixels to a fraction of the range; upward drags (negative dy) raise the offset.
        // With a range of 400, dy -100 adds 0.25. A zero range leaves the offset unchanged.
        float offset = collapseRange > 0 ? -dy / collapseRange : 0;

        offset += slideOffset;

        // Clamped to the 0..1 range, so drags past either end stop the panel.
        float adjustedOffset = offset < 0 ? 0 : (offset > 1 ? 1 : offset);

        final int topBefore = host.getProductTop();

        // Scroll given dy
        setSlideOffset(adjustedOffset);

        final int topAfter = host.getProductTop();
        // Measured from the host after the move, so the result reflects rounding and clamping, not
        // the requested dy.
        return topAfter - topBefore;
    }

    /**
     * Recycles the tracker, which must not be used afterwards; the next down obtains a new one.
     */
    public final void resetTouch() {
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Create a settle animator for the given velocity.
     *
     * The animator starts at the current position and animates to a valid point, based
     * on the velocity, the anchor point and the current slide offset.
     *
     * If the panel is already at the target position, the host is notified and this method
     * returns null. The caller is responsible for starting the returned animator.
     *
     * @param velocity the vertical release velocity
     * @return a animator instance or null if no animation is required
     */
    public final ValueAnimator createSettleAnimator(float velocity) {

        final float settleTarget;
        // Negative velocity means upward. A fling moves one step toward its direction: a panel
        // above the anchor goes to fully open, otherwise it stops at the anchor.
        final boolean hardExpand = velocity < 0 && host.isFling(velocity);
        final boolean hardCollapse = velocity > 0 && host.isFling(velocity);

        if (hardExpand) {

            // Hard expand position
            settleTarget = slideOffset > host.getAnchoredPosition() ? 1 : host.getAnchoredPosition();

        } else if (hardCollapse) {

            // Hard collapse position
            settleTarget = slideOffset < host.getAnchoredPosition() ? 0 : host.getAnchoredPosition();

        } else {

            // Without a fling the panel snaps to the closest stop: slideOffset is its own distance
            // to 0. With the anchor at 0.5 and offset 0.3, the distances are 0.3, 0.2 and 0.7, so
            // it settles at the anchor.
            float anchorPadding = Math.abs(slideOffset - host.getAnchoredPosition());
            float topPadding = 1 - slideOffset;

            // Settle at the closest of collapsed, anchored and expanded position
            settleTarget = slideOffset < anchorPadding ? 0 : (anchorPadding < topPadding ? host.getAnchoredPosition() : 1);
        }

        // Exact float equality; this happens when the panel already rests at a stop, such as a
        // fling at 0 or 1.
        if (settleTarget == slideOffset) {

            host.onSettleAnimationFinished(slideOffset);

            return null;
        }

        // Initialize animator
        return animateTo(settleTarget);
    }

    /**
     * Create a panel animation to the given target position.
     *
     * @param offset target slide offset
     * @return the configured animator
     */
    public final ValueAnimator animateTo(float offset) {

        // Create and configure animator
        ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, offset);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame runs the full setSlideOffset path so product position, padding and
                // anchor overlap stay in step.
                setSlideOffset((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                // Also fires when the animation is cancelled, reporting wherever the panel
                // stopped.
                host.onSettleAnimationFinished(slideOffset);
            }
        });
        return animator;
    }

    /**
     * Quintic ease-out interpolator.
     */
    public static class QuinticInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float t) {
            // Ease-out: f(t) = (t-1)^5 + 1, so f(0)=0, f(1)=1, and f(0.5)≈0.97, front-loading most
            // motion.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    }

    /**
     * Panel host callback.
     */
    public interface PanelHost {

        /**
         * @return true if a touch at the given raw screen position may start a drag
         */
        boolean handleDrag(float rawX, float rawY);

        void onStartDragging();

        /**
         * @return true if the given release velocity is a fling
         */
        boolean isFling(float velocity);

        float getAnchoredPosition();

        int getCollapseRange();

        int getProductTop();

        int queryBounds(float slideOffset);

        void moveProduct(int dy);

        void adjustPadding();

        void animateAnchorOverlap(float slideOffset);

        void onSettleAnimationFinished(float slideOffset);
    }
}
