/*
 * Lets a main child view be dragged sideways to reveal an action view under it at the start edge,
 * the end edge, or either one. Once the view is released, it settles closed or fully open.
 * onFinishInflate decides each child's role from the child count. Layout places the action views
 * at their edges and records the main view's rest and open rectangles. A ViewDragHelper callback
 * clamps drags, shows the matching action view and picks where to settle on release. The settle
 * animation runs through computeScroll. Reaching a fully open position notifies the listener
 * through a posted runnable.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission2.SwipeResetRunnable;
import app.util.AppUtils;

import de.talnolor.android.R;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class HorizontalSwipeLayout extends ViewGroup {

    /**
     * Main view position when closed; recomputed after every layout and used as the reference for
     * clamping and settling.
     */
    @NonNull
    public Rect restBounds;
    /**
     * Rest rectangle shifted right by the start action view's width.
     */
    @NonNull
    public Rect openStartBounds;
    /**
     * Rest rectangle shifted left by the end action view's width.
     */
    @NonNull
    public Rect openEndBounds;
    /**
     * Hit rectangles of the action views in this layout's coordinates, filled by updateRects.
     */
    @NonNull
    public Rect startHitRect;
    @NonNull
    public Rect endHitRect;

    /**
     * When false, the main view cannot be captured and touch events get only the plain view
     * handling.
     */
    public boolean swipeEnabled;
    /**
     * Bit flags: 1 allows opening the end side, 2 the start side, 3 both; read from XML and
     * swapped for right-to-left layouts.
     */
    public int swipeMode;
    /**
     * Minimum release speed, in density independent px/s, that counts as a fling.
     */
    public int flingVelocityThreshold;
    /**
     * Side the current drag settles towards, 1 end or 2 start; written while clamping and read on
     * release.
     */
    public int settleState;
    /**
     * The open distance must exceed this many px before a fling alone can decide the settle
     * position.
     */
    public int edgeSlop;
    public ViewDragHelper dragHelper;

    @Nullable
    public OnSwipeListener swipeListener;

    @Nullable
    public View mainView;
    @Nullable
    public View startActionView;
    @Nullable
    public View endActionView;

    /**
     * Set once a swipe notification has been posted; while it stays true, dispatchSwipe posts
     * nothing more.
     */
    @NonNull
    public AtomicBoolean pendingSwipe;

    /**
     * Only the main view is captured. Its horizontal position is clamped to the side being
     * revealed, and on release it is sent to rest or to an open position.
     */
    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A nonzero range tells ViewDragHelper the main view can move horizontally, so a drag
            // starting on it can pass the touch slop check; every other child reports zero.
            if (child == mainView) {
                return 1000;
            } else {
                return 0;
            }
        }

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return (swipeEnabled && child == mainView);
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Returning the previous left (left minus dx) keeps a lone child in place, since there
            // is no action view to reveal.
            if (getChildCount() == 1) {
                return left - dx;
            }

            // determine the side to settle to from the current position
            if (swipeMode == 3) {
                // In mode 3 the side comes from the position relative to rest; exactly at rest the
                // drag direction decides, dx > 0 meaning a drag towards the start side.
                if (left > restBounds.left) {
                    settleState = 2;
                } else if (left < restBounds.left) {
                    settleState = 1;
                } else {
                    if (dx > 0)
                        settleState = 2;
                    else
                        settleState = 1;
                }
            } else
                settleState = swipeMode; // end (1) or start (2)

            switch (settleState) {
                // Example: width 1000, no padding, a 1000 wide main view and a 200 wide end view
                // give a range of -200 to 0, so the main view slides left by at most the end
                // view's width. Only the side being revealed is made visible.
                case 1:
                    // keep between the open end position and the rest position
                    left = Math.min(Math.max(left, getWidth() - endActionView.getWidth() - mainView.getWidth() - getPaddingRight()),
                            getWidth() - mainView.getWidth() - getPaddingRight());
                    if (startActionView != null)
                        startActionView.setVisibility(GONE);
                    if (endActionView != null)
                        endActionView.setVisibility(VISIBLE);
                    break;
                // With no padding and a 150 wide start view, left stays between 0 and 150.
                case 2:
                    // keep between the rest position and the open start position
                    left = Math.min(Math.max(left, getPaddingLeft()),
                            getPaddingLeft() + startActionView.getWidth());
                    if (startActionView != null)
                        startActionView.setVisibility(VISIBLE);
                    if (endActionView != null)
                        endActionView.setVisibility(GONE);
                    break;
            }

            return left;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // 1 is ViewDragHelper.STATE_DRAGGING.
            if (state == 1) {
                // drag in progress, prevent others from receiving touch events
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // convert the velocity from px/s to density independent px/s
            float correctedXvel = xvel / (getContext().getResources().getDisplayMetrics().densityDpi
                    / (float) DisplayMetrics.DENSITY_DEFAULT);

            int maxSettleDist;
            // Distance between rest and fully open on the settling side, e.g. 200 for a 200 wide
            // end view.
            if (settleState == 1)
                maxSettleDist = Math.abs(restBounds.left - openEndBounds.left);
            else
                maxSettleDist = Math.abs(restBounds.left - openStartBounds.left);

            // a fast enough fling decides the position to settle to
            if (maxSettleDist > edgeSlop) {
                if (settleState == 2) {
                    if (correctedXvel > flingVelocityThreshold) {
                        // swipe from left to right, open start
                        openStart();
                        return;
                    } else if (correctedXvel < -flingVelocityThreshold) {
                        // swipe from right to left, close
                        close();
                        return;
                    }
                } else {
                    if (correctedXvel < -flingVelocityThreshold) {
                        // swipe from right to left, open end
                        openEnd();
                        return;
                    } else if (correctedXvel > flingVelocityThreshold) {
                        // swipe from left to right, close
                        close();
                        return;
                    }
                }
            }

            // no fling, so use the left position to decide where to settle to
            int actualDx = Math.abs(releasedChild.getLeft());
            if (actualDx <= (restBounds.left + maxSettleDist / 2)) {
                close();
            } else {
                if (settleState == 2)
                    openStart();
                else
                    openEnd();
            }
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (changedView == mainView && swipeListener != null) {
                // In mode 3 a position right of rest counts as the start side; otherwise mode 2
                // means start and any other mode means end.
                if (swipeMode == 2 || (swipeMode == 3 && left > restBounds.left)) {
                    // Fires whenever the main view reaches or passes its fully open position;
                    // repeats while a notification is pending are dropped by dispatchSwipe.
                    if (left >= openStartBounds.left) {
                        dispatchSwipe(HorizontalSwipeLayout.this);
                    }
                } else {
                    // end side
                    if (left <= openEndBounds.left) {
                        dispatchSwipe(HorizontalSwipeLayout.this);
                    }
                }
            }
            // Redraw on the next animation frame so the moved view is shown.
            ViewCompat.postInvalidateOnAnimation(HorizontalSwipeLayout.this);
        }
    };

    public HorizontalSwipeLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalSwipeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Creates the rectangles and the flag, applies defaults (end side only, 600 dp/s, 8 dp slop),
     * then overrides them from XML attributes. It must run before any layout, since onLayout and
     * updateRects write into the rectangles created here.
     */
    public final void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        restBounds = new Rect();
        openStartBounds = new Rect();
        openEndBounds = new Rect();
        startHitRect = new Rect();
        endHitRect = new Rect();
        swipeEnabled = true;
        swipeMode = 1;
        settleState = 1;
        swipeListener = null;
        flingVelocityThreshold = 600; // density independent px/s
        edgeSlop = AppUtils.dpToPx(getContext(), 8.0f);
        pendingSwipe = new AtomicBoolean(false);

        // A sensitivity of 1.0 keeps ViewDragHelper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalSwipeLayout, 0, 0);
            swipeMode = a.getInt(R.styleable.HorizontalSwipeLayout_swipeMode, 1);
            flingVelocityThreshold = a.getInt(R.styleable.HorizontalSwipeLayout_swipeMinFlingVelocity, 600);
            edgeSlop  = a.getDimensionPixelSize(R.styleable.HorizontalSwipeLayout_swipeEdgeSlop,
                    AppUtils.dpToPx(context, 8.0f));
            a.recycle();
        }

        // In right-to-left layouts start and end trade places on screen, so the single-side modes
        // are swapped; mode 3 stays as it is.
        if (AppUtils.isRightToLeft(context)) {
            if (swipeMode == 1) {
                swipeMode = 2;
            } else if (swipeMode == 2) {
                swipeMode = 1;
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Child roles by count. One child is only the main view. Two children are an action view,
        // for the side or sides set in swipeMode, followed by the main view. Three children are
        // start view, end view and main view. The main view is the last child in each case, and
        // mode 3 needs three children.
        if (getChildCount() < 3 && swipeMode == 3) {
            throw new RuntimeException("3 views must be given when both swipe types are set");
        }
        if (getChildCount() == 1) {
            mainView = getChildAt(0);
        } else if (getChildCount() == 2) {
            if ((swipeMode & 1) != 0)
                endActionView = getChildAt(0);
            if ((swipeMode & 2) != 0)
                startActionView = getChildAt(0);
            mainView = getChildAt(1);
        } else if (getChildCount() == 3) {
            startActionView = getChildAt(0);
            endActionView = getChildAt(1);
            mainView = getChildAt(2);
        }

        // Action views start hidden from accessibility because the main view covers them while
        // closed.
        if (endActionView != null)
            endActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (startActionView != null)
            startActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();

        // the first child is aligned left if it is the start action view, all others are aligned right
        int startMask = -1;
        // startMask starts with every bit set. The first child placed at the left clears bit 2, so
        // at most one child goes to the left edge. With three children that child is child 0, the
        // start view.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            int childLeft = getPaddingLeft();
            // Right edge of the content area relative to this view; MATCH_PARENT children span
            // from the left padding to this edge.
            final int width = Math.max(r - l - getPaddingRight(), 0);
            int childTop = getPaddingTop();
            final int height = Math.max(b - t - getPaddingBottom(), 0);

            final ViewGroup.LayoutParams lp = child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int childRight;
            int childBottom;

            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                childWidth = width - childLeft;
            }
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                childHeight = height - childTop;
            }

            // A child is left-aligned when the start side is enabled or there are three children,
            // as long as no child has been placed at the left yet.
            if ((swipeMode & 2 & startMask) != 0 || (childCount == 3 && (startMask & 2) != 0)) {
                childLeft = getPaddingLeft();
                childTop = getPaddingTop();
                childRight = Math.min(childLeft + childWidth, width);
                childBottom = Math.min(childTop + childHeight, height);
                startMask ^= 2;
            } else {
                // For right alignment, the right edge sits at the content edge and the left edge
                // is pushed back no further than the left padding when the child is wider than the
                // space.
                childLeft = Math.max(r - getPaddingRight() - childWidth - l,
                        getPaddingLeft());
                childTop = getPaddingTop();
                childRight = Math.min((r - getPaddingRight() - l), width);
                childBottom = Math.min((b - getPaddingBottom() - t), height);
            }

            child.layout(childLeft, childTop, childRight, childBottom);
        }
        // Must follow the layout pass, because the rectangles are read from the main view's laid
        // out position.
        updateRects();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is the largest non-GONE child plus padding. It is used as is when unspecified,
        // capped by an AT_MOST size and replaced by an EXACTLY size.
        final int childCount = getChildCount();

        int maxWidth = 0;
        int maxHeight = 0;

        // Find out how big everyone wants to be
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(child.getMeasuredWidth(), maxWidth);
                maxHeight = Math.max(child.getMeasuredHeight(), maxHeight);
            }
        }

        // Account for padding too
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize :
                (widthMode == MeasureSpec.AT_MOST ? Math.min(maxWidth, widthSize)
                        : maxWidth),
                heightMode == MeasureSpec.EXACTLY ? heightSize :
                        (heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSize)
                                : maxHeight));
    }

    /**
     * Recomputes the rest and open rectangles from the main view's current position. It needs the
     * non-null main view found in onFinishInflate.
     */
    public final void updateRects() {
        restBounds.left = mainView.getLeft();
        restBounds.right = mainView.getRight();
        restBounds.top = openStartBounds.top = openEndBounds.top = mainView.getTop();
        restBounds.bottom = openStartBounds.bottom = openEndBounds.bottom = mainView.getBottom();

        if (swipeEnabled) {
            if (startActionView != null) {
                // The open rectangles are shifted copies of rest, e.g. rest left 0 and a 150 wide
                // start view give an open start left of 150.
                openStartBounds.left = restBounds.left + startActionView.getWidth();
                openStartBounds.right = restBounds.right + startActionView.getWidth();
                startActionView.getHitRect(startHitRect);
            }

            if (endActionView != null) {
                openEndBounds.left = restBounds.left - endActionView.getWidth();
                openEndBounds.right = restBounds.right - endActionView.getWidth();
                endActionView.getHitRect(endHitRect);
            }
        } else {
            // With swipe disabled, the open start position equals rest.
            openStartBounds.left = restBounds.left;
            openStartBounds.right = restBounds.right;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Lets ViewDragHelper take the gesture away from the children once it detects a drag of
        // the main view.
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        // A drag is in progress.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // during a drag, handle every event in this parent view and forward as cancel
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            // The copy becomes a cancel so the base view drops any press or click it was tracking
            // while the drag moves the content; the original event still goes to the drag helper
            // below.
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
        } else {
            super.onTouchEvent(event);
        }
        // A down event only records the initial touch state in the helper; later events move the
        // drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragHelper.shouldInterceptTouchEvent(event);
        } else {
            dragHelper.processTouchEvent(event);
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnSwipeListener(@Nullable OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        // Posted so that the rectangles are recomputed and the view closed later on the UI thread,
        // using the new flag.
        post(() -> {
            updateRects();
            close();
        });
    }

    public void close() {
        // Starts the settle animation; computeScroll continues it frame by frame.
        dragHelper.smoothSlideViewTo(mainView, restBounds.left, restBounds.top);
        ViewCompat.postInvalidateOnAnimation(this);

        if (endActionView != null)
            endActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (startActionView != null)
            startActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public void openEnd() {
        // Does nothing unless the end side is enabled in swipeMode. The revealed end view becomes
        // reachable for accessibility and the start view is hidden.
        if ((swipeMode & 1) == 0)
            return;
        dragHelper.smoothSlideViewTo(mainView, openEndBounds.left, openEndBounds.top);
        ViewCompat.postInvalidateOnAnimation(this);

        if (endActionView != null)
            endActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        if (startActionView != null)
            startActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public void openStart() {
        // Does nothing unless the start side is enabled in swipeMode. The revealed start view
        // becomes reachable for accessibility and the end view is hidden.
        if ((swipeMode & 2) == 0)
            return;
        dragHelper.smoothSlideViewTo(mainView, openStartBounds.left, openStartBounds.top);
        ViewCompat.postInvalidateOnAnimation(this);

        if (endActionView != null)
            endActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        if (startActionView != null)
            startActionView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation and schedules another frame until the animation
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public interface OnSwipeListener {
        void onSwiped(View v);
    }

    /**
     * Posts a SwipeResetRunnable only when a listener is set and the pending flag flips from false
     * to true. compareAndSet makes the check and the set one step, so repeated or concurrent calls
     * post at most one runnable while the flag stays true.
     */
    public static void dispatchSwipe(@NonNull HorizontalSwipeLayout swipeLayout) {
        if (swipeLayout.swipeListener != null
                && swipeLayout.pendingSwipe.compareAndSet(false, true)) {
            // notify the listener once, posted to the view's message queue
            swipeLayout.post(new SwipeResetRunnable(swipeLayout));
        }
    }
}
