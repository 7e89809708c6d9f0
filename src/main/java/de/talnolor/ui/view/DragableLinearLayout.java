/*
 * Lets the user drag this layout vertically by changing its translationY, but only when the touch
 * begins inside one of the move handle views. handleTouch runs a small state machine that both
 * onInterceptTouchEvent and onTouchEvent use. ACTION_DOWN hit-tests the handles and starts a
 * VelocityTracker. ACTION_MOVE starts a drag after a 100 px threshold and then follows the finger
 * within the anchor range. ACTION_UP or ACTION_CANCEL calls snapToAnchor, which animates to an
 * anchor chosen from position and fling velocity, and an optional stickied view is moved by the
 * same offsets. When every snap animation has ended, the expand indicator is updated and the
 * OnSnapListener is told the anchor.
 */
package de.talnolor.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.tracking.Webbug;

import java.util.Collections;
import java.util.List;

/**
 * Implementation for a layout that can be dragged up and down
 **/
public class DragableLinearLayout extends LinearLayout {

    /**
     * Tracks the vertical velocity while dragging
     */
    public VelocityTracker velocityTracker;

    /**
     * List of views that can be used to initiate dragging
     */
    public List<View> moveHandles = Collections.emptyList();

    /**
     * Icon whose drawable updateExpandIndicator switches between expand, collapse and move,
     * depending on whether the layout sits at the minimum anchor, the maximum anchor or elsewhere.
     */
    public ImageView expandIndicator;

    /**
     * List of anchor points where the layout should be snapped to when moving
     */
    public List<Float> anchorPoints = Collections.emptyList();

    /**
     * Optional second view that follows the drag: its base translation is captured at touch down
     * and at drag start, and it is offset by the same amount as this layout.
     */
    public StickiedView stickiedView;

    /**
     * This will keep track of the raw vertical touch position where the touch or the drag started
     */
    public float lastRawY;

    /**
     * This will keep track of the translation Y value when starting to drag
     */
    public float startTranslationY;

    /**
     * This is set to true when touch was not pressed on the defined move handles
     * While set to true, you can't drag the layout
     */
    public boolean isTouchBlocked;

    /**
     * This will be true while dragging the layout
     */
    public boolean isDragging;

    /**
     * Lower and upper clamp for translationY while dragging; setAnchorPoints sets them to the
     * smallest and largest anchor.
     */
    public float minAnchorY = Float.MIN_VALUE;

    public float maxAnchorY = Float.MAX_VALUE;

    /**
     * Receives the chosen anchor index and Y once every snap animation has ended.
     */
    public OnSnapListener onSnapListener;

    public DragableLinearLayout(Context context) {
        super(context);
    }

    public DragableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Feeds the event to the tracker in screen coordinates. It does nothing when no tracker
     * exists, as after a blocked touch down or after snapToAnchor has recycled it.
     */
    public final void addVelocitySample(MotionEvent ev) {

        if (velocityTracker == null) {
            return;
        }

        float originalX = ev.getX();
        float originalY = ev.getY();

        //use rawX and rawY here as the view itself moves while being dragged
        ev.setLocation(ev.getRawX(), ev.getRawY());
        velocityTracker.addMovement(ev);

        // Restores the view-local coordinates, because the same event object continues through
        // normal dispatch afterwards.
        ev.setLocation(originalX, originalY);

    }

    /**
     * Ends dragging and resets the drag state
     *
     * @param expand true if the layout should snap to the nearest anchor point in the direction of the movement
     */
    public void snapToAnchor(boolean expand) {
        // Only a drag that passed the move threshold snaps; a tap on a handle just resets the
        // state below.
        if (isDragging) {
            //calculate the velocity vector of the current finger movement
            float velocity = 0;
            if (velocityTracker != null) {
                // A unit of 1000 gives pixels per second; the tracker is recycled here so it is
                // released once per gesture.
                velocityTracker.computeCurrentVelocity(1000);
                velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
            }

            if (expand) {
                if (!anchorPoints.isEmpty()) {
                    //calculate next snap point
                    int snapToAnchorIndex = -1;
                    float snapToAnchorY;

                    float currentY = getTranslationY();
                    // A fling faster than 1000 px/s limits the choice to anchors in the movement
                    // direction, where negative velocity is upward; slower releases pick the
                    // nearest anchor overall. Example with anchors 0, 400, 800 and currentY 500:
                    // velocity -1500 allows 0 and 400 and picks 400, velocity 1500 allows only
                    // 800, and velocity 200 allows all three and picks 400.
                    boolean checkDirection = Math.abs(velocity) > 1000;
                    boolean directionUp = velocity < 0;
                    for (int i = 0; i < anchorPoints.size(); i++) {
                        float anchorY = anchorPoints.get(i);
                        // An anchor equal to the current position always qualifies, so a release
                        // exactly on an anchor stays there.
                        boolean isAnchorBehindVelocity = !checkDirection || currentY == anchorY;
                        if (checkDirection && !isAnchorBehindVelocity) {
                            if (!directionUp) {
                                isAnchorBehindVelocity = anchorY > currentY;
                            } else {
                                isAnchorBehindVelocity = anchorY < currentY;
                            }
                        }
                        if (isAnchorBehindVelocity) {
                            // Keeps the closest qualifying anchor; on equal distance the earlier
                            // index wins because the comparison is strict.
                            if (snapToAnchorIndex == -1 || Math.abs(anchorY - currentY) < Math.abs(anchorPoints.get(snapToAnchorIndex) - currentY)) {
                                snapToAnchorIndex = i;
                            }
                        }
                    }

                    snapToAnchorY = anchorPoints.get(snapToAnchorIndex);

                    // Both animators share one listener, which counts down finished animations so
                    // the indicator and OnSnapListener fire only after the last one.
                    int animations = stickiedView != null ? 2 : 1;

                    SnapAnimatorListener snapAnimatorListener = new SnapAnimatorListener(animations, snapToAnchorIndex, snapToAnchorY);
                    ViewPropertyAnimator animate = this.animate().setDuration(300).setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator()).translationY(snapToAnchorY).setListener(snapAnimatorListener);
                    animate.start();
                    if (stickiedView != null) {
                        ViewPropertyAnimator animator = stickiedView.view.animate().setDuration(300).setInterpolator(new androidx.interpolator.view.animation.LinearOutSlowInInterpolator());
                        float currentTranslation = stickiedView.view.getTranslationY();
                        // The stickied view is shifted by the distance the layout is asked to
                        // travel, so the two views keep their relative offset.
                        animator.translationY(currentTranslation + (snapToAnchorY - getTranslationY())).setListener(snapAnimatorListener).start();
                    }
                    // Reports the chosen anchor index as the level.
                    Webbug.trackEvent("tripplanner-mapbased-movehandle-changed", new Webbug.Param("level", String.valueOf(snapToAnchorIndex)));
                } else {
                    //reset to start
                    setTranslationY(startTranslationY);
                    if (stickiedView != null) {
                        // With no anchors the stickied view goes back to the base captured when
                        // the drag started, matching the layout reset above.
                        stickiedView.view.setTranslationY(stickiedView.baseTranslationY + 0);
                    }
                }
            }
        }

        //reset state
        isDragging = false;
        // Blocking here makes later MOVE events be ignored until a new ACTION_DOWN lands on a move
        // handle.
        isTouchBlocked = true;

    }

    /**
     * Returns true only for MOVE events that start or continue a drag, so onInterceptTouchEvent
     * takes the gesture from child views only once a drag is under way.
     */
    public final boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                addVelocitySample(ev);
                snapToAnchor(true);
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                int[] outLoc = new int[2];
                boolean handleTouch = false;
                for (View moveHandle : moveHandles) {
                    moveHandle.getLocationOnScreen(outLoc);
                    int left = outLoc[0];
                    int top = outLoc[1];
                    int right = left + moveHandle.getWidth();
                    int bottom = top + moveHandle.getHeight();
                    // Strict comparisons in raw screen coordinates, so a touch exactly on a
                    // handle's edge does not count.
                    if (right > ev.getRawX() && bottom > ev.getRawY() && left < ev.getRawX() && top < ev.getRawY()) {
                        handleTouch = true;
                        break;
                    }
                }

                isTouchBlocked = !handleTouch;

                if (isTouchBlocked) {
                    break;
                }

                // A fresh tracker for each gesture that starts on a handle; lastRawY and the start
                // translations become the reference for the move threshold.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.clear();
                addVelocitySample(ev);
                lastRawY = ev.getRawY();
                startTranslationY = getTranslationY();
                if (stickiedView != null) {
                    stickiedView.baseTranslationY = stickiedView.view.getTranslationY();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isTouchBlocked) {
                    break;
                }
                addVelocitySample(ev);
                if (!isDragging) {
                    // A finger travel of more than 100 px starts the drag. The reference values
                    // are taken again here, so the layout follows the finger from this point
                    // instead of jumping by the threshold distance.
                    if (Math.abs(ev.getRawY() - lastRawY) > 100) {
                        isDragging = true;
                        lastRawY = ev.getRawY();
                        startTranslationY = getTranslationY();
                        if (stickiedView != null) {
                            stickiedView.baseTranslationY = stickiedView.view.getTranslationY();
                        }
                        return true;
                    } else {
                        break;
                    }
                }
                float yDiff = ev.getRawY() - lastRawY;
                float value = startTranslationY + yDiff;
                //keep it within the range of the anchor points
                value = Math.min(value, maxAnchorY);
                value = Math.max(value, minAnchorY);
                setTranslationY(value);

                if (stickiedView != null) {
                    // Uses the clamped delta, so the stickied view stops at the same limit as the
                    // layout.
                    final float diffValue = value - startTranslationY;
                    stickiedView.view.setTranslationY(stickiedView.baseTranslationY + diffValue);
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets taps fall through to children until handleTouch reports a drag.
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // Always consumes the event so this view keeps receiving the rest of the gesture,
        // including the UP that triggers the snap.
        return true;
    }

    public void setAnchorPoints(List<Float> anchorPoints) {
        this.anchorPoints = anchorPoints;
        // Scans for the smallest and largest anchor to bound dragging; an empty list puts the
        // bounds back to their initial field values.
        if (!anchorPoints.isEmpty()) {
            minAnchorY = anchorPoints.get(0);
            maxAnchorY = minAnchorY;
            for (Float point : anchorPoints) {
                if (point < minAnchorY) {
                    minAnchorY = point;
                }
                if (point > maxAnchorY) {
                    maxAnchorY = point;
                }
            }
        } else {
            minAnchorY = Float.MIN_VALUE;
            maxAnchorY = Float.MAX_VALUE;
        }
    }

    public void setExpandIndicator(ImageView expandIndicator) {
        this.expandIndicator = expandIndicator;
    }

    public void setMoveHandles(List<View> moveHandles) {
        this.moveHandles = moveHandles;
    }

    public void setOnSnapListener(OnSnapListener onSnapListener) {
        this.onSnapListener = onSnapListener;
    }

    public void setStickiedView(View view) {
        this.stickiedView = new StickiedView(view);
    }

    public void updateExpandIndicator() {
        int drawableId;
        // Exact float comparison; a snap animation ends with translationY set to the anchor value,
        // and min and max are themselves anchors.
        if (getTranslationY() == minAnchorY) {
            drawableId = R.drawable.haf_ic_map_expand;
        } else if (getTranslationY() == maxAnchorY) {
            drawableId = R.drawable.haf_ic_map_collapse;
        } else {
            drawableId = R.drawable.haf_ic_map_move;
        }
        ViewUtils.setImageResourceSafe(expandIndicator, drawableId);
    }

    public static class StickiedView {
        public final View view;
        public float baseTranslationY;

        public StickiedView(View view) {
            this.view = view;
        }
    }

    public interface OnSnapListener {
        default void lastDrawerAnchorChanged(int anchorIndex, float anchorY) {
        }
    }

    /**
     * Shared by all animators of one snap; remainingAnimations starts at their count.
     */
    public class SnapAnimatorListener extends AnimatorListenerAdapter {
        public int remainingAnimations;
        public final int anchorIndex;
        public final float anchorY;

        public SnapAnimatorListener(int remainingAnimations, final int anchorIndex, final float anchorY) {
            this.remainingAnimations = remainingAnimations;
            this.anchorIndex = anchorIndex;
            this.anchorY = anchorY;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // onAnimationEnd also runs for a cancelled animation, so a cancelled snap still counts
            // down.
            remainingAnimations--;
            if (remainingAnimations > 0) {
                return;
            }
            updateExpandIndicator();

            if (onSnapListener != null) {
                onSnapListener.lastDrawerAnchorChanged(anchorIndex, anchorY);
            }
        }
    }
}
