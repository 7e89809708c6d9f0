/*
 * Lets the user drag from one child view carrying the tag_drag_and_drop tag onto another, drawing
 * a plain line, an arrow or a curved dashed route from the pressed view to the finger, with an
 * optional avatar that follows the finger. Touch events pass through dispatchTouchEvent, then
 * onInterceptTouchEvent or onTouchEvent, which send DOWN, MOVE, UP and CANCEL to handleDown,
 * handleMove, handleUp and cancelDrag. These handlers share the start and end coordinates, the
 * pressed, hovered and drop views and the dragStarted and dragActive flags, and dispatchDraw reads
 * them to paint the connection. handleDown must record a pressed view before a move can start a
 * drag. A drop between two views whose tags are both Location values is reported to the
 * SwapListener, and views implementing DragAndDropCallbacks are told when a drag starts, enters
 * them, ends or is cancelled.
 */
package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.draganddrop.DragAndDropCallbacks;
import app.draganddrop.SwapListener;
import app.util.AppUtils;
import app.util.ViewUtils;

import de.talnolor.android.R;
import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

/**
 * Provides essentials for a drag and drop user interface.
 * This layout allows items of the app,to be dragged inside the view,
 * if those items use the appropriate tag set, allowing to draw connecting
 * lines and animations between the items. Use one of the predefined styles
 * or simply draw the connecting lines yourself.
 * The item from the App needs to implement DragAndDropCallbacks interface and
 * use the xml tags to allow drag and drop.
 */
public class DragAndDropLayout extends FrameLayout {
    /**
     * Line endpoints in this layout's own pixel coordinates; when all four are zero, as
     * resetDragState leaves them, dispatchDraw draws nothing.
     */
    public float startX, startY, endX, endY;
    public int dashedLineWidth;
    public int lineWidth;
    public int routeLineWidth;
    public int style;
    public int arrowLength;
    public int arrowHeadSize;
    public int arrowLineWidth;
    public float curveRatio;
    public int circleRadius;
    public View startIcon;
    public View targetIcon;
    public int color;
    public Paint paint;
    public boolean dragEnabled;
    public boolean snapToView;
    public double arrowAngle;
    /**
     * Touch-down position in local coordinates, kept apart from startX/startY so the 8dp drag
     * threshold is measured from the finger even when the start point snaps to a view centre.
     */
    public float touchDownY;
    public float touchDownX;
    /**
     * Set by handleMove to the latest screen position once the threshold is passed; handleUp looks
     * up the drop target at this point.
     */
    public float rawDownX;
    public float rawDownY;
    /**
     * Tag of the pressed view; it must be non-null for the press to count and must be a Location
     * for a swap to be reported.
     */
    public Object dragTag;
    public View pressedView;
    /**
     * Set once per gesture when onDragStarted fires; resetDragState does not clear it, so handleUp
     * and cancelDrag clear it themselves.
     */
    public boolean dragStarted;

    public Object dropTag;
    public View dropTarget;
    /**
     * View under the finger on the latest move and the one before; comparing them detects entering
     * and leaving a target.
     */
    public View hoverView;
    public View previousHoverView;
    public DashPathEffect routeDashEffect;
    public DashPathEffect dashEffect;
    public SwapListener<Location> dragAndDropListener;
    public int avatarFaceRes;
    public boolean hasAvatar;
    public float avatarDefaultX;
    public float avatarDefaultY;
    /**
     * True once the finger has moved past the threshold; dispatchDraw and the hover tracking in
     * handleMove run only while it is set.
     */
    public boolean dragActive;

    public View avatarView;

    /**
     * Values of the dndStyle attribute and of setStyle; any other value falls into the plain-line
     * default branches.
     */
    private final static int STYLE_OFF = 0;
    private final static int STYLE_ARROW = 1;
    private final static int STYLE_LINE = 2;
    private final static int STYLE_AVATAR = 3;

    public DragAndDropLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DragAndDropLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DragAndDropLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Called by every constructor. Without an AttributeSet the attribute fields keep their Java
     * defaults, so style is 0 and dragEnabled stays false until set in code.
     */
    public final void readAttributes(Context context, @Nullable AttributeSet attrs) {
        dragTag = null;
        dragStarted = false;
        // Dash patterns of 3dp on and 3dp off for the line style and 5dp on and 5dp off for the
        // route drawn in dispatchDraw.
        dashEffect = new DashPathEffect(new float[]{AppUtils.dpToPx(getContext(), 3), AppUtils.dpToPx(getContext(), 3)}, 0);
        routeDashEffect = new DashPathEffect(new float[]{AppUtils.dpToPx(getContext(), 5), AppUtils.dpToPx(getContext(), 5)}, 0);
        TypedArray attributes = null;
        if (attrs != null && context != null) {
             attributes = context.getTheme().obtainStyledAttributes(
                     attrs,
                     R.styleable.DragAndDropLayout,
                     0, 0);
            if(attributes != null) {
                style = attributes.getInteger(R.styleable.DragAndDropLayout_dndStyle, STYLE_OFF);
                snapToView = attributes.getBoolean(R.styleable.DragAndDropLayout_dndSnapToView, false);
                // The XML angle is in degrees; the default of 15 becomes about 0.2618 radians for
                // the trigonometry in dispatchDraw.
                arrowAngle = attributes.getFloat(R.styleable.DragAndDropLayout_dndArrowAngle, 15) * Math.PI / 180; //convert to Radians
                dashedLineWidth = attributes.getDimensionPixelSize(R.styleable.DragAndDropLayout_dndDashedLineWidth, AppUtils.dpToPx(getContext(), 1));
                routeLineWidth = attributes.getDimensionPixelSize(R.styleable.DragAndDropLayout_dndRouteLineWidth, AppUtils.dpToPx(getContext(), 3));
                circleRadius = attributes.getDimensionPixelSize(R.styleable.DragAndDropLayout_dndCircleRadius, AppUtils.dpToPx(getContext(), 20));
                curveRatio = attributes.getFloat(R.styleable.DragAndDropLayout_dndCurveRatio, 0.2f);
                dragEnabled = attributes.getBoolean(R.styleable.DragAndDropLayout_dndDragEnabled, false);
                color = attributes.getColor(R.styleable.DragAndDropLayout_dndColor, Color.RED);
                lineWidth = attributes.getDimensionPixelSize(R.styleable.DragAndDropLayout_dndLineWidth, AppUtils.dpToPx(getContext(), 3));
                arrowLineWidth = attributes.getDimensionPixelSize(R.styleable.DragAndDropLayout_dndArrowLineWidth, AppUtils.dpToPx(getContext(), 3));
                arrowHeadSize = attributes.getDimensionPixelSize(R.styleable.DragAndDropLayout_dndArrowHeadSize, AppUtils.dpToPx(getContext(), 5));
                arrowLength = attributes.getDimensionPixelSize(R.styleable.DragAndDropLayout_dndArrowLength, AppUtils.dpToPx(getContext(), 5));
                avatarFaceRes = attributes.getResourceId(R.styleable.DragAndDropLayout_dndAvatarFace, R.drawable.haf_avatar_one);
                attributes.recycle();
            }

        }
        // Paint must be configured after style and color are read, because updatePaint chooses its
        // settings by style.
        updatePaint();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false, so the icons get this layout's layout params but are
        // not added as children here.
        startIcon = inflater.inflate(R.layout.haf_view_drag_and_drop_start_icon, this, false);
        targetIcon = inflater.inflate(R.layout.haf_view_drag_and_drop_target_icon, this, false);
        // The avatar exists only in avatar style; the custom face is applied only when attributes
        // were read and the inflated avatar has a face view.
        if(style == STYLE_AVATAR) {
            showAvatar(true);
            ImageView avatarFace = avatarView.findViewById(de.talnolor.common.R.id.drag_and_drop_avatar_face);
            if (attributes != null && avatarFace != null) {
                setAvatarFace(avatarFaceRes);
            }
        }
    }

    /**
     * Returns true once the finger is more than 8dp from the touch-down point on either axis; from
     * onInterceptTouchEvent that makes this layout take the rest of the gesture from its children.
     */
    public final boolean handleMove(MotionEvent e) {
        if(pressedView != null){
            // Hover tracking starts on the move after the one that passed the threshold, because
            // dragActive is set further down.
            if(dragActive) {
                previousHoverView = hoverView;
                hoverView = findTaggedViewAt(this, (int) e.getRawX(), (int) e.getRawY(), de.talnolor.common.R.id.tag_drag_and_drop);
                // Leaving a view sends it onDragCancelled and fades out the target icon; the
                // pressed view itself is never treated as a target.
                if (hoverView != previousHoverView && //hovered item changed, so the previous item was left
                        previousHoverView instanceof DragAndDropCallbacks &&
                        previousHoverView != pressedView) {
                    ((DragAndDropCallbacks) previousHoverView).onDragCancelled();
                    if(style != STYLE_AVATAR) {
                        ViewUtils.fadeAlpha(targetIcon, false);
                    }
                }
                // Entering a different tagged view calls its onItemDropped and, outside avatar
                // style, moves the target icon onto it.
                if (previousHoverView != hoverView && //hovered item changed, so the dragged item is over a new item
                        hoverView instanceof DragAndDropCallbacks &&
                        hoverView != pressedView) {
                    ((DragAndDropCallbacks) hoverView).onItemDropped();
                    if(style != STYLE_AVATAR) {
                        int[] parentLoc = new int[2];
                        getLocationOnScreen(parentLoc);
                        int[] hoverViewLoc = new int[2];
                        hoverView.getLocationOnScreen(hoverViewLoc);
                        float margin = getResources().getDimension(de.talnolor.style.R.dimen.haf_small);
                        // place the target icon inside the top end corner of the hovered view
                        targetIcon.setX(hoverView.getWidth() + (hoverViewLoc[0] - parentLoc[0]) - targetIcon.getWidth() - margin);
                        targetIcon.setY(hoverViewLoc[1] - parentLoc[1] + margin);
                        ViewUtils.fadeAlpha(targetIcon, true);
                    }
                }
            }
            // Both offsets are compared with the original touch-down point, so every later move
            // beyond 8dp also counts, and the endpoint keeps following the finger.
            if (Math.abs(e.getX() - touchDownX) > AppUtils.dpToPx(getContext(), 8)
                    || Math.abs(e.getY() - touchDownY) > AppUtils.dpToPx(getContext(), 8)) {
                // moved => acceptable size of 8dp was moved - drag started
                if (pressedView instanceof DragAndDropCallbacks && !dragStarted) {
                    ((DragAndDropCallbacks) pressedView).onDragStarted();
                    if(style != STYLE_AVATAR) {
                        int[] parentLoc = new int[2];
                        getLocationOnScreen(parentLoc);
                        int[] pressedViewLoc = new int[2];
                        pressedView.getLocationOnScreen(pressedViewLoc);
                        float margin = getResources().getDimension(de.talnolor.style.R.dimen.haf_small);
                        // place the start icon inside the top start corner of the pressed view
                        startIcon.setX(pressedViewLoc[0] - parentLoc[0] + margin);
                        startIcon.setY(pressedViewLoc[1] - parentLoc[1] + margin);
                        ViewUtils.fadeAlpha(startIcon, true);
                    }
                    dragStarted = true;
                }
                rawDownX = e.getRawX();
                rawDownY = e.getRawY();
                endX = e.getX();
                endY = e.getY();
                dragActive = true;
                if(hasAvatar){
                    int[] parentLoc = new int[2];
                    getLocationOnScreen(parentLoc);
                    int[] pressedViewLoc = new int[2];
                    avatarView.getLocationOnScreen(pressedViewLoc);
                    // Centres the avatar horizontally on the finger and puts its bottom edge at
                    // the finger; a 60 by 90 px avatar at endX 200, endY 400 goes to x 170, y 310.
                    avatarView.setX(endX - (avatarView.getWidth()/2f));
                    avatarView.setY(endY - (avatarView.getHeight()));
                    avatarView.bringToFront();
                    requestLayout();
                    invalidate();
                }
                invalidate();
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the styling of the connecting line.
     */
    public final void updatePaint() {
        // The paint is created once and reused; later calls only change its settings.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setColor(color);
        switch (style) {
            // Line and avatar styles use the thin dashed stroke for the start circle; dispatchDraw
            // then switches width and effect to the route values before drawing the curve.
            case STYLE_LINE:
            case STYLE_AVATAR:
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dashedLineWidth);
                paint.setPathEffect(dashEffect);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            // No style or width is set here because dispatchDraw sets fill for the dot and stroke
            // for the shaft on each arrow draw.
            case STYLE_ARROW:
                paint.setPathEffect(null);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            default:
                paint.setPathEffect(null);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(lineWidth);
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
        }
    }

    /**
     * Moves the avatar back to its default position.
     */
    public void resetAvatarPosition() {
        avatarView.setX(avatarDefaultX);
        avatarView.setY(avatarDefaultY);
        avatarView.bringToFront();
        requestLayout();
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first so the connection appears on top of them.
        super.dispatchDraw(canvas);
        // Draws nothing while no drag is active, drag is disabled, or all coordinates are zero
        // after a reset.
        if ((startX == 0 && startY == 0 && endX == 0 && endY == 0) || !dragEnabled || !dragActive) return;
        switch (style) {
            case STYLE_LINE:
            case STYLE_AVATAR:
                float startX = this.startX;
                float startY = this.startY;
                float endX = this.endX;
                float endY = this.endY;
                if(style != STYLE_AVATAR) {
                    canvas.drawCircle(startX, startY, circleRadius, paint);
                }
                // Leaves the paint with the route width and dash until updatePaint runs again; the
                // start circle above uses whatever the paint held before.
                paint.setStrokeWidth(routeLineWidth);
                paint.setPathEffect(routeDashEffect);
                double distanceX = endX - startX;
                double distanceY = endY - startY;
                double distance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                // The control point sits at the midpoint, pushed sideways by distance times
                // curveRatio; with the default 0.2, a 100 px drag bends by 20 px.
                double controlDistance = distance * curveRatio;
                double angle = Math.atan2(distanceY, distanceX);

                double controlX;
                double controlY;
                double midX = endX - (distanceX / 2);
                double midY = endY - (distanceY / 2);
                // The sign flip keeps the bend on the same side for both horizontal directions:
                // start (0,0) to end (100,0) gives control (50,-20), and end (-100,0) gives angle
                // pi and control (-50,-20), so both curves bow upward.
                if (distanceX > 0) {
                    controlX = midX + controlDistance * Math.sin(angle);
                    controlY = midY - controlDistance * Math.cos(angle);
                } else {
                    controlX = midX - controlDistance * Math.sin(angle);
                    controlY = midY + controlDistance * Math.cos(angle);
                }

                // Create the Path for the curve
                Path curvePath = new Path();
                curvePath.moveTo(startX, startY);
                curvePath.quadTo((float) controlX, (float) controlY, endX, endY);
                // Pins the path's last point to the exact endpoint after the float conversion of
                // the control point.
                curvePath.setLastPoint(endX, endY);
                canvas.drawPath(curvePath, paint);
                // Redraws the avatar over the route, since children were drawn before the curve
                // and would otherwise sit beneath it.
                if(avatarView != null && avatarView.getVisibility() == VISIBLE) {
                    canvas.save();
                    canvas.translate(avatarView.getX(), avatarView.getY());
                    avatarView.draw(canvas);
                    canvas.restore();
                }
                break;
            case STYLE_ARROW:
                startX = this.startX;
                startY = this.startY;
                endX = this.endX;
                endY = this.endY;
                paint.setStyle(Paint.Style.FILL);
                // A filled dot with a diameter of arrowHeadSize marks the start of the arrow.
                canvas.drawCircle(this.startX, this.startY, arrowHeadSize / 2, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(arrowLineWidth);

                // draw the line
                canvas.drawLine(startX, startY, endX, endY, paint);

                double degrees = Math.atan2(endY - startY, endX - startX);
                // Chosen so the head's base is arrowLength wide: the two side points lie
                // hypotenuse away at plus and minus arrowAngle, so the base is 2·h·sin(angle).
                // With 15 degrees and arrowLength 15 px, h = 15 / (0.2588·2) ≈ 29 px.
                double hypotenuse = Math.abs(arrowLength / (Math.sin(arrowAngle) * 2f));

                // Adding pi points the head's sides back along the shaft from the endpoint.
                double angleOne = degrees + Math.PI + arrowAngle;
                double angleTwo = degrees + Math.PI - arrowAngle;
                double lineOneX = endX + hypotenuse * Math.cos(angleOne);
                double lineOneY = endY + hypotenuse * Math.sin(angleOne);
                double lineTwoX = endX + hypotenuse * Math.cos(angleTwo);
                double lineTwoY = endY + hypotenuse * Math.sin(angleTwo);
                // draw arrow head
                Path arrowPath = new Path();
                arrowPath.setFillType(Path.FillType.EVEN_ODD);
                arrowPath.moveTo(endX, endY);
                arrowPath.lineTo((float) lineOneX, (float) lineOneY);
                arrowPath.lineTo((float) lineTwoX, (float) lineTwoY);
                arrowPath.lineTo(endX, endY);
                arrowPath.close();
                canvas.drawPath(arrowPath, paint);
                break;
            default:
                float x_start = this.startX;
                float y_start = this.startY;
                float x_end = this.endX;
                float y_end = this.endY;
                canvas.drawLine(x_start, y_start, x_end, y_end, paint);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if(findTaggedViewAt(this, (int) e.getRawX(), (int) e.getRawY(), de.talnolor.common.R.id.tag_drag_and_drop) != null) {
                super.dispatchTouchEvent(e);
                return true;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Resets the positions of the connecting line and the involved views and tags
     * after a drag ended or was cancelled.
     */
    public final void resetDragState() {
        // Zeroing all four coordinates is what makes dispatchDraw skip drawing.
        rawDownX = touchDownX = startX = endX = 0;
        rawDownY = touchDownY = startY = endY = 0;
        // Clears views and tags only; dragStarted is handled by the callers.
        dragTag = dropTag = pressedView = dropTarget = hoverView = previousHoverView = null;
        dragActive = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With drag disabled, touches go through the normal FrameLayout handling untouched.
        if(dragEnabled) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // handleDown and handleUp return false, so DOWN and UP still reach children;
                    // only a MOVE past the threshold intercepts the gesture.
                    return handleDown(e);
                case MotionEvent.ACTION_UP:
                    return handleUp();
                case MotionEvent.ACTION_MOVE:
                    return handleMove(e);
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // After interception the remaining events arrive here and are sent to the same handlers,
        // so one gesture is handled consistently in both paths.
        if(dragEnabled) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return handleDown(e);
                case MotionEvent.ACTION_UP:
                    return handleUp();
                case MotionEvent.ACTION_MOVE:
                    return handleMove(e);
                case MotionEvent.ACTION_CANCEL:
                    cancelDrag();
                    break;
            }
        }
        // Returning false without drag lets touches fall through to views below this layout.
        return false;
    }

    /**
     * Stores the default Position of the dragged object, that way it can be reset
     * after being dragged
     *
     * @param x default x position of the avatar
     * @param y default y position of the avatar
     */

    public void setAvatarDefaultPosition(float x, float y) {
        // handleUp and cancelDrag return the avatar to this point, so set it before a drag for the
        // reset to land where expected.
        avatarDefaultX = x;
        avatarDefaultY = y;
    }

    /**
     * Replaces the avatar face with the given drawable resource,
     * e.g. R.drawable.YOUR_DRAWABLE_NAME
     * @param customAvatarFace The drawable to replace the avatar face with.
     */
    public void setAvatarFace(int customAvatarFace) {
        // Does nothing unless the avatar has been created, as in avatar style.
        if(avatarView != null) {
            ImageView avatarFace = avatarView.findViewById(de.talnolor.common.R.id.drag_and_drop_avatar_face);
            avatarFace.setImageResource(customAvatarFace);
        }
    }

    /**
     * Sets the color of the connecting line between items in drag & drop mode.
     *
     * @param color the new color for the line.
     */
    public void setColor(int color) {
        this.color = color;
        // The new color takes effect at the next draw.
        updatePaint();
    }

    /**
     * Once an item is dropped over another item (this msy be possible or not),
     * By assigning a SwapListener the App gets notified throug `onSwapped(objectOne, objectTwo)`.
     *
     * @param dragAndDropListener the listener to accept the swapped objects.
     */
    public void setDragAndDropEventListener(SwapListener<Location> dragAndDropListener) {
        this.dragAndDropListener = dragAndDropListener;
    }

    /**
     * styles the line or set to OFF.
     *
     * @param style 0 for a plain line, 1 for an arrow, 2 for a curved dashed line, 3 for a curved dashed line with avatar.
     */
    public void setStyle(int style) {
        // Paint is updated first, then the avatar is shown or hidden to match; switching away from
        // style 3 only hides it.
        this.style = style;
        updatePaint();
        if(this.style == STYLE_AVATAR) {
            showAvatar(true);
        } else {
            showAvatar(false);
        }
    }

    /**
     * Replaces the avatar face with the given drawable,
     * you can set your own drawable, e.g. by loading it from resources via
     * context.resources.getDrawable(R.drawable.YOUR_DRAWABLE_NAME);
     *
     * @param customAvatarFace The drawable to replace the avatar face with.
     */
    public void setAvatarFace(Drawable customAvatarFace) {
        // Like the resource version, this needs the avatar to exist.
        if(avatarView != null) {
            ImageView avatarFace = avatarView.findViewById(de.talnolor.common.R.id.drag_and_drop_avatar_face);
            avatarFace.setImageDrawable(customAvatarFace);
        }
    }

    /**
     * Shows and hides the avatar view
     * @param showAvatar should the avatar be visible
     */
    public final void showAvatar(boolean showAvatar) {
        // Calling with true while already shown does nothing, so the avatar is inflated and added
        // only once.
        if(showAvatar) {
            // Hiding the avatar makes it GONE and clears hasAvatar, but leaves avatarView set
            // for reuse.
            if(!hasAvatar) {
                hasAvatar = showAvatar;
                if(avatarView == null){
                    // Created on first show and kept afterwards, so later shows only make it
                    // visible again and bring it to the front.
                    avatarView = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_drag_and_drop_avatar,this, false);
                    if(indexOfChild(avatarView) == -1) {
                        addView(avatarView);
                    }
                }
                avatarView.setVisibility(VISIBLE);
                avatarView.bringToFront();
                requestLayout();
                invalidate();
            }
        } else {
            hasAvatar = false;
            if(avatarView != null) {
                avatarView.setVisibility(GONE);
            }
        }
    }

    /**
     * Always returns false so the DOWN is not intercepted and children still get it.
     */
    public final boolean handleDown(MotionEvent e) {
        pressedView = findTaggedViewAt(this, (int) e.getRawX(), (int) e.getRawY(), de.talnolor.common.R.id.tag_drag_and_drop);
        if (pressedView != null) {
            dragTag = pressedView.getTag(de.talnolor.common.R.id.tag_drag_and_drop);
            if(dragTag != null) {
                // Snapping applies either layout-wide or for a view carrying the snap tag.
                if (snapToView || pressedView.getTag(de.talnolor.common.R.id.tag_drag_and_drop_snap_to_view) != null) {
                    int[] parentLoc = new int[2];
                    getLocationOnScreen(parentLoc);
                    // The line starts at the centre of the deepest tagged view found by ViewUtils,
                    // falling back to the pressed view itself.
                    View childView = ViewUtils.findDeepestTaggedView(pressedView);
                    if(childView == null) {
                        childView = pressedView;
                    }
                    int[] pressedViewLoc = new int[2];
                    childView.getLocationOnScreen(pressedViewLoc);

                    // Example: child at screen (120,300), this layout at (20,100), size 80 by 40
                    // gives start (140,220); the halves use integer division.
                    startX = pressedViewLoc[0] - parentLoc[0] + (childView.getWidth() / 2);
                    startY = pressedViewLoc[1] - parentLoc[1] + (childView.getHeight() / 2);
                } else {
                    startX = e.getX();
                    startY = e.getY();
                }
                touchDownX = e.getX();
                touchDownY = e.getY();
                // Start and end are equal until handleMove moves the endpoint.
                endX = startX;
                endY = startY;
            } else {
                // A view found by tag id but whose tag value is null is not draggable, so the
                // press is dropped.
                pressedView = null;
            }
        } else {
            dragTag = pressedView = null;
        }
        return false;
    }

    public final boolean handleUp() {
        // Only a press that found a tagged view is resolved; the flags below are cleared in every
        // case.
        if (pressedView != null && dragTag != null) {
            boolean firstItemCanDrag = false;
            boolean secondItemCanDrag = false;
            // canDrag is asked only if onDragStarted was sent, so a tap without movement never
            // swaps.
            if (pressedView instanceof DragAndDropCallbacks && dragStarted) {
                firstItemCanDrag = ((DragAndDropCallbacks) pressedView).canDrag();
                if (style != STYLE_AVATAR) {
                    ViewUtils.fadeAlpha(startIcon, false);
                }
            }
            // rawDownX/rawDownY hold the last dragged screen position, so the target is the tagged
            // view under the finger on the final move.
            dropTarget = findTaggedViewAt(this, (int) rawDownX, (int) rawDownY, de.talnolor.common.R.id.tag_drag_and_drop);
            if (dropTarget != null && pressedView != dropTarget) {
                if (dropTarget instanceof DragAndDropCallbacks) {
                    // If the dragged item may not drag, the target gets onDragEnded instead of
                    // being asked canDrag, and no swap follows.
                    if(firstItemCanDrag) {
                        secondItemCanDrag = ((DragAndDropCallbacks) dropTarget).canDrag();
                    } else {
                        ((DragAndDropCallbacks) dropTarget).onDragEnded();
                    }
                    if (style != STYLE_AVATAR) {
                        ViewUtils.fadeAlpha(targetIcon, false);
                    }
                }
                dropTag = dropTarget.getTag(de.talnolor.common.R.id.tag_drag_and_drop);
                // A swap needs both canDrag answers true, a listener, and both tags to be Location
                // values.
                if (firstItemCanDrag && secondItemCanDrag && dropTag != null) {
                    if (dragAndDropListener != null && dragTag instanceof Location && dropTag instanceof Location) {
                        Webbug.trackEvent("tripplanner-dragdrop-gesture-completed");
                        dragAndDropListener.onSwapped((Location) dragTag, (Location) dropTag);
                    }
                }
            } else {
                // Dropping outside any other tagged view sends the avatar back to its default
                // position.
                if(hasAvatar){
                    avatarView.setX(avatarDefaultX);
                    avatarView.setY(avatarDefaultY);
                    avatarView.bringToFront();
                    requestLayout();
                    invalidate();
                }
            }
            resetDragState();
            invalidate();
        }
        // Cleared even when no press was recorded, so a stray UP ends any half-started state.
        dragStarted = false;
        dragActive = false;
        return false;
    }

    public final void cancelDrag() {
        // Every involved view that implements the callbacks is told, including one that is
        // pressed, dropped on and hovered at once.
        if (pressedView != null && pressedView instanceof DragAndDropCallbacks) {
            ((DragAndDropCallbacks) pressedView).onDragCancelled();
        }
        if (dropTarget != null && dropTarget instanceof DragAndDropCallbacks) {
            ((DragAndDropCallbacks) dropTarget).onDragCancelled();
        }
        if (hoverView != null && hoverView instanceof DragAndDropCallbacks) {
            ((DragAndDropCallbacks) hoverView).onDragCancelled();
        }
        if (hasAvatar) {
            resetAvatarPosition();
        }
        // Icons are faded only outside avatar style, where they are used.
        if (style != STYLE_AVATAR) {
            ViewUtils.fadeAlpha(targetIcon, false);
            ViewUtils.fadeAlpha(startIcon, false);
        }
        dragStarted = false;
        resetDragState();
        invalidate();
    }

    /**
     * Find a view by a coordinate on screen and a tag id.
     *
     * @param root  the containing root view
     * @param x     the x coordinate on screen
     * @param y     the y coordinate on screen
     * @param tagId the tag ID, or 0 to accept any view
     * @return the first visible view at the coordinate carrying the tag, or null
     */
    public final View findTaggedViewAt(ViewGroup root, int x, int y, int tagId) {
        // Depth-first search in child index order, so on overlap the earliest matching child wins;
        // GONE views and their subtrees are skipped.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v.getVisibility() == View.GONE)
                continue;
            int loc[] = new int[2];
            v.getLocationOnScreen(loc);
            // Bounds come from screen positions, so x and y must be raw screen coordinates, as
            // callers pass with getRawX and getRawY.
            Rect viewRect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
            boolean hasTag = viewRect.contains(x, y) && (tagId == 0 || v.getTag(tagId) != null);
            // A group without a matching tag is searched even when its own bounds miss the point,
            // so tagged children drawn outside their parent can still be found.
            if (v instanceof ViewGroup && !hasTag) {
                View view = findTaggedViewAt((ViewGroup) v, x, y, tagId);
                if (view != null) {
                    return view;
                }
            } else if (hasTag) {
                return v;
            }
        }
        return null;
    }

}
