/*
 * Hosts exactly one child view as a tooltip over a dimmed background, placing it above or below a
 * target rectangle and drawing a triangular pointer toward it. Measuring reserves the pointer
 * height. Layout narrows the frame to the space beside the target, using the stable insets
 * captured in onApplyWindowInsets. It picks a side when alignment is automatic and picks
 * horizontal gravity from where the target centre falls. Touches and keys the tooltip does not
 * consume go to the window of the residual listener, depending on the block-UI mode.
 */
package de.talnolor.tooltip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;

import app.tooltip.DimmerStyle;
import app.tooltip.PointerStyle;
import app.tooltip.TooltipDimmer;
import app.tooltip.TooltipPointer;
import app.tooltip.WindowResidualListener;

import de.talnolor.android.R;

/**
 * Shows a single child as a tooltip next to a target area.
 */
public class TooltipView extends ViewGroup {

    /**
     * Receives the events that the tooltip does not handle itself.
     */
    public interface ResidualEventsListener {
    }

    public String tooltipKey;

    // XML Attributes
    public int alignment;
    /**
     * A value of 0 lets onLayout choose from the target centre, 2 aligns left, 3 aligns right, and
     * any other value centres the child.
     */
    public int horizontalGravity;
    // 0 forwards residual events, 1 forwards only touches on the target, 2 forwards none
    public int blockUiMode = 0;

    /**
     * A null target means dialog placement between the stable insets, with no dimmed highlight and
     * no pointer. Touch handling compares it with raw screen coordinates.
     */
    public Rect target;

    // state
    public int verticalOffset;
    /**
     * onLayout reads the stable top and bottom from these insets, so they must arrive before the
     * first layout outside edit mode.
     */
    public WindowInsets insets;

    // style
    public PointerStyle pointer;
    public DimmerStyle dimmer;

    /**
     * When set, this must be a WindowResidualListener, because touch and key routing cast it to
     * reach its window.
     */
    public ResidualEventsListener residualEventsListener;

    public TooltipView(Context context) {
        this(context, null);
    }

    public TooltipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All three attributes default to 0: automatic alignment, automatic gravity and forwarding of
     * residual events.
     */
    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TooltipView, defStyleAttr, defStyleRes);
        setAlignment(ta.getInt(R.styleable.TooltipView_tooltipAlignment, 0));
        setHorizontalGravity(ta.getInt(R.styleable.TooltipView_tooltipHorizontalGravity, 0));
        setBlockUiMode(ta.getInt(R.styleable.TooltipView_tooltipBlockUiMode, 0));
        ta.recycle();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Measure, layout and touch handling only look at child 0, so a second child is rejected
        // whether it comes from XML or from code.
        if (getChildCount() > 0) {
            throw new IllegalStateException(TooltipView.class.getSimpleName() + " Can only have one child");
        }
        super.addView(child, index, params);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children from XML get margin params because measure and layout cast the child's params
        // to MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The insets are kept for onLayout and also passed on, so the default handling still runs.
        this.insets = insets;
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Lays out the child of the {@link TooltipView}.
     * This is also used to find the correct position (top, bottom...).
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }

        final View child = this.getChildAt(0);
        if (child.getVisibility() == GONE) {
            return;
        }

        // This is the available frame.
        int frameLeft = l;
        int frameTop = t;
        int frameRight = r;
        int frameBottom = b;

        final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

        // Modify available frame.
        if (!isInEditMode()) {
            // In the layout editor the frame stays the full bounds and no insets are read.
            if (target == null) {
                // default dialog alignment
                frameTop += insets.getStableInsetTop();
                frameBottom -= insets.getStableInsetBottom();
            } else {
                // The pointer style must be a TooltipPointer. Its height is the gap kept between
                // the target and the child.
                int pointerHeight = pointer == null ? 0 : (int) ((TooltipPointer) pointer).height;
                if (alignment == 0) {
                    // Automatic alignment: choose the side of the target.
                    int childHeight = child.getMeasuredHeight() + insets.getStableInsetTop();
                    // Example: view 0..1000, target 300..400, child 200 tall, top inset 50, no
                    // padding or margin. childHeight 250 < bottomSpace 600, so the child goes
                    // below. With the target at 800..900, 250 < 100 fails and 800 <= 100 fails, so
                    // it goes above.
                    int topSpace = target.top;
                    int bottomSpace = b - target.bottom;
                    // Below the target if the child fits there or there is no more space above.
                    if (childHeight + getPaddingTop() + lp.topMargin < bottomSpace || topSpace - t <= bottomSpace) {
                        // Writing the chosen side back into alignment means later layouts skip
                        // this choice and keep the side.
                        setAlignment(2);
                    } else {
                        setAlignment(1);
                    }
                }
                // Alignment 1 gives a frame from the top inset down to the pointer above the
                // target. Every other value, including 2 and 4, gives the space from below the
                // pointer to the bottom inset.
                if (alignment == 1) {
                    // Calculate the bottom position including pointer height.
                    frameTop += insets.getStableInsetTop();
                    frameBottom = target.top - pointerHeight;
                } else {
                    frameTop = target.bottom + pointerHeight;
                    frameBottom -= insets.getStableInsetBottom();
                }
            }
        }

        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();

        int childLeft;
        int childTop;

        // Alignments 2 and 4 place the child at the top of the frame, the others at its bottom.
        if (alignment == 4 || alignment == 2) {
            // The offset moves the child off the frame edge by padding and margin. dispatchDraw
            // reuses it to shift the pointer by the same amount.
            verticalOffset = getPaddingTop() + lp.topMargin;
            childTop = frameTop + verticalOffset;
        } else {
            // The offset is negative here because the child is pulled up from the frame bottom.
            // Example: frameBottom 280, margin 8, height 200 gives an offset of -8 and childTop
            // 72.
            verticalOffset = -getPaddingBottom() - lp.bottomMargin;
            childTop = frameBottom + verticalOffset - height;
        }

        int childBottom = childTop + height;

        // Gravity 2 aligns left, 3 aligns right, anything else centers.
        int gravity;
        // Automatic gravity needs a target. Without one, a gravity of 0 falls to the default case
        // and centres the child.
        if (horizontalGravity == 0 && target != null) {
            gravity = 1;

            int centerX = (target.left + target.right) / 2;
            // A target centre at or left of l keeps centred gravity.
            if (centerX > l) {
                // Example: l 0 and r 900 give thirds of 300. A target centred at 150 aligns left,
                // at 700 aligns right, and at 450 centres.
                int thirdWidth = (r - l) / 3;
                if (centerX < thirdWidth) {
                    gravity = 2;
                } else if (centerX >= 2 * thirdWidth && centerX < r) {
                    gravity = 3;
                }
            }
        } else {
            gravity = horizontalGravity;
        }

        // Calculate the min and max of left and right positions.
        int maxLeft = frameLeft + getPaddingLeft() + lp.leftMargin;
        // These are the innermost allowed edges once padding and margins are taken off the frame.
        int minRight = frameRight - getPaddingRight() - lp.rightMargin;
        switch (gravity) {
            case 2: {
                childLeft = maxLeft;
                int childRight = childLeft + width;
                // Clamping to the frame can give the child smaller bounds than its measured size
                // when it does not fit.
                child.layout(Math.max(frameLeft, childLeft), Math.max(frameTop, childTop), Math.min(frameRight, childRight),
                        Math.min(frameBottom, childBottom));
                break;
            }
            case 3: {
                childLeft = minRight - width;
                int childRight = minRight;
                child.layout(Math.max(frameLeft, childLeft), Math.max(frameTop, childTop), Math.min(frameRight, childRight),
                        Math.min(frameBottom, childBottom));
                break;
            }
            default: {
                // The child is centred over the target, or over the view when there is none.
                // Clamping to maxLeft and minRight keeps padding and margins clear. Example:
                // target 100..200 and width 300 give a childLeft of 0, which is raised to a
                // maxLeft of 16.
                childLeft = target != null ? (target.right + target.left - width) / 2 : (r + l - width) / 2;
                int childRight = childLeft + width;
                child.layout(Math.max(maxLeft, childLeft), Math.max(frameTop, childTop), Math.min(minRight, childRight),
                        Math.min(frameBottom, childBottom));
                break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = getPaddingLeft() + getPaddingRight();
        int maxHeight = getPaddingTop() + getPaddingBottom();
        // Pointer height is reserved only when both a target and a pointer style exist, the same
        // condition under which dispatchDraw draws the pointer.
        if (target != null && pointer != null) {
            maxHeight += ((TooltipPointer) pointer).height;
        }
        int childState = 0;

        final int count = getChildCount();
        if (count != 0) {
            final View child = getChildAt(0);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxWidth += Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight += Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
            }
        }

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        // The child's measured state is passed on, and it is shifted into the height-state bits
        // for the height, as resolveSizeAndState expects.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The overlay colour fills the canvas before the child is drawn, so the child is not
        // covered by it. A rounded rectangle, grown on each side by radiusTiny, is then drawn
        // around the target with the dimmer's clearPaint.
        if (target != null && dimmer != null) {
            // Draw the dimmed background and a rounded rect around the target.
            TooltipDimmer tooltipDimmer = (TooltipDimmer) dimmer;
            canvas.drawColor(tooltipDimmer.overlayColor);
            RectF targetBounds = new RectF(target);
            float padding = tooltipDimmer.radiusTiny;
            targetBounds.set(targetBounds.left - padding, targetBounds.top - padding,
                    targetBounds.right + padding, targetBounds.bottom + padding);
            float cornerRadius = tooltipDimmer.radiusMedium;
            canvas.drawRoundRect(targetBounds, cornerRadius, cornerRadius, tooltipDimmer.clearPaint);
        }

        // Drawing the child between the dimmer and the pointer puts the pointer on top of the
        // child.
        super.dispatchDraw(canvas);

        if (target != null && pointer != null) {
            Rect clipBounds = new Rect(target);
            // Example for the below case: target bottom 400, pointer height 20, offset 8. The tip
            // lands at 408 and the base at 428, which equals the child's top from onLayout.
            clipBounds.offset(0, verticalOffset);
            TooltipPointer tooltipPointer = (TooltipPointer) pointer;
            Path path = new Path();
            float centerX = (clipBounds.right + clipBounds.left) / 2.0F;
            // For every alignment except 1, the pointer sits below the target with its tip
            // pointing up. For 1, it sits above with its tip pointing down, matching the frames
            // chosen in onLayout.
            if (alignment != 1) {
                path.moveTo(centerX - tooltipPointer.width / 2.0F, clipBounds.bottom + tooltipPointer.height);
                path.lineTo(centerX, clipBounds.bottom);
                path.lineTo(tooltipPointer.width / 2.0F + centerX, clipBounds.bottom + tooltipPointer.height);
            } else {
                path.moveTo(centerX - tooltipPointer.width / 2.0F, clipBounds.top - tooltipPointer.height);
                path.lineTo(centerX, clipBounds.top);
                path.lineTo(tooltipPointer.width / 2.0F + centerX, clipBounds.top - tooltipPointer.height);
            }
            path.close();
            canvas.drawPath(path, tooltipPointer.paint);
        }
    }

    /* Attributes */

    /**
     * If the tooltip is above or below the target.
     */
    public void setAlignment(int alignment) {
        // 0 is automatic, 1 is above and 2 is below; 4 also uses the below frame. The value takes
        // effect on the next layout pass.
        this.alignment = alignment;
    }

    /**
     * How to handle touch events outside the tooltip.
     */
    public void setBlockUiMode(int mode) {
        blockUiMode = mode;
    }

    /**
     * Which part of the tooltip to align, left, center or right of the {@link TooltipView}.
     */
    public void setHorizontalGravity(int gravity) {
        horizontalGravity = gravity;
    }

    /* Styling */

    public void setDimmer(DimmerStyle dimmer) {
        this.dimmer = dimmer;
    }

    public void setPointer(PointerStyle pointer) {
        this.pointer = pointer;
    }

    /**
     * The screen area the tooltip points to.
     */
    public void setTarget(Rect target) {
        // The new rectangle applies on the next measure, layout, draw and touch.
        this.target = target;
    }

    /**
     * Listens to events not handled by the tooltip.
     */
    public void setOnResidualEventsListener(ResidualEventsListener residualEventsListener) {
        this.residualEventsListener = residualEventsListener;
    }

    /**
     * Sets the unique tooltip key
     */
    public void setTooltipKey(String tooltipKey) {
        this.tooltipKey = tooltipKey;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The view's own touch handling comes first; everything below only sees touches it did not
        // consume.
        if (super.onTouchEvent(event)) {
            return true;
        }

        // Mode 2 forwards nothing to the window.
        if (blockUiMode == 2) {
            return false;
        }

        if (blockUiMode == 1 && target != null) {
            // Check whether the touch event occurred on the target area.
            // If this is the case pass it to the window.

            if (residualEventsListener == null) {
                // Without a listener there is no window to forward to, so the touch is left
                // unconsumed.
                return false;
            }

            final int rawX = (int) event.getRawX();
            final int rawY = (int) event.getRawY();
            if (target.contains(rawX, rawY)) {
                // Only down and up reach the window. Other actions on the target are consumed, so
                // a tap passes through but moves do not.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                    final Window window = ((WindowResidualListener) residualEventsListener).window;
                    return window.superDispatchTouchEvent(event);
                } else {
                    return true;
                }
            } else {
                // Off-target touches are changed to a cancel in place before forwarding, so the
                // window ends any gesture in progress instead of seeing a new press.
                event.setAction(MotionEvent.ACTION_CANCEL);
                final Window window = ((WindowResidualListener) residualEventsListener).window;
                return window.superDispatchTouchEvent(event);
            }
        }

        // In mode 0, touches inside the child's visible rectangle are consumed here and not
        // forwarded.
        if (getChildCount() > 0) {
            final View child = getChildAt(0);
            Rect hitRect = new Rect();
            child.getGlobalVisibleRect(hitRect);
            if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                return true;
            }
        }

        // Pass residual events to the listener.
        if (residualEventsListener != null) {
            final Window window = ((WindowResidualListener) residualEventsListener).window;
            return window.superDispatchTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With a listener, every key event, including back, goes to the window's decor view
        // instead of this view's children.
        if (residualEventsListener != null) {
            final Window window = ((WindowResidualListener) residualEventsListener).window;
            return window.getDecorView().dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

}
