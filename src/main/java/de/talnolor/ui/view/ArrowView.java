/*
 * Draws an arrow drawable rotated to the angle that HeadingTracker delivers for a reference point.
 * The view keeps at most one subscription, which subscribe opens only while the view is attached,
 * running, outside edit mode and has a reference point. Detaching, screen off, a hidden view or
 * window, or setRunning(false) closes it. Each callback stores the angle and posts at most one
 * redraw until onDraw clears the pending flag. onSizeChanged fits the icon bounds into the padded
 * area and prepares the drawable that onDraw rotates about its centre.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.location.tracking.HeadingTracker;
import app.util.ImageUtils;

import de.talnolor.common.R;
import de.talnolor.data.GeoPoint;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class ArrowView extends View {
    /**
     * Callback currently registered with HeadingTracker; unsubscribe sets it to null.
     */
    public HeadingTracker.HeadingCallback orientationSubscription;
    public boolean subscribed;
    public GeoPoint referencePoint;
    public Paint paint = new Paint();
    public float orientation = 0f;
    public Drawable displayDrawable;
    public Drawable arrowDrawable;
    public int iconResId;
    /**
     * When non-null, drawn unrotated beneath the arrow.
     */
    public Bitmap bitmap = null;
    /**
     * Intrinsic height of the arrow drawable, used for both width and height, so the icon area is
     * square.
     */
    public final int iconSize;
    /**
     * Nothing is drawn or subscribed unless this is true or the view is in edit mode.
     */
    public volatile boolean running = false;
    /**
     * Set when an invalidate is posted and cleared in onDraw, so a burst of headings yields one
     * redraw.
     */
    public boolean redrawPending;

    public Rect bounds = new Rect();

    public ArrowView(Context context) {
        this(context, null);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ArrowView, 0, 0);
        try {
            iconResId = array.getResourceId(R.styleable.ArrowView_arrowIcon, de.talnolor.android.R.drawable.haf_arrow_radar);
        } finally {
            array.recycle();
        }
        arrowDrawable = ContextCompat.getDrawable(getContext(), iconResId);
        iconSize = arrowDrawable.getIntrinsicHeight();

        paint.setFilterBitmap(true);
    }

    /**
     * EXACTLY returns the spec size, AT_MOST caps the desired size at it, and any other mode
     * returns the desired size.
     */
    public final int measureSize(int desired, int spec) {
        int result;
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        if (specMode == MeasureSpec.EXACTLY) {
            //Must be this size
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            result = Math.min(desired, specSize);
        } else {
            //Be whatever you want
            result = desired;
        }
        return result;
    }

    public final void unsubscribe() {
        if (!subscribed) {
            return;
        }
        HeadingTracker.getInstance(getContext()).removeRequest(orientationSubscription);
        orientationSubscription = null;
        subscribed = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        subscribe();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe();
    }

    @Override
    public void onDraw(Canvas canvas) {
        redrawPending = false;
        super.onDraw(canvas);
        if (isInEditMode() || running) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            }
            // The rotation is applied after the bitmap is drawn, so only the arrow turns, about
            // the centre of bounds.
            canvas.rotate(orientation, bounds.centerX(), bounds.centerY());
            if (displayDrawable != null) {
                displayDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        // An intrinsic height of zero or less still asks for 1 px plus padding; a null drawable
        // asks for padding only.
        int desiredWidth = (arrowDrawable == null ? 0 : (iconSize > 0 ? iconSize : 1)) + paddingH;
        int desiredHeight = (arrowDrawable == null ? 0 : (iconSize > 0 ? iconSize : 1)) + paddingV;

        int width = measureSize(desiredWidth, widthMeasureSpec);
        int height = measureSize(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        switch (screenState) {
            case SCREEN_STATE_OFF:
                unsubscribe();
                break;
            case SCREEN_STATE_ON:
                subscribe();
                break;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int iconWidth = w - getPaddingLeft() - getPaddingRight();
        int iconHeight = h - getPaddingTop() - getPaddingBottom();

        iconWidth = Math.min(iconWidth, iconSize);
        iconHeight = Math.min(iconHeight, iconSize);

        int centerX = w / 2;
        int centerY = h / 2;

        bounds.set(
                centerX - iconWidth / 2,
                centerY - iconHeight / 2,
                centerX + iconWidth / 2,
                centerY + iconHeight / 2
        );

        // Shifts the bounds by half the padding difference to centre them in the padded area.
        // Example: w 100, left padding 20, icon 48 move 26..74 to 36..84, centred on 60.
        bounds.offset((getPaddingLeft() - getPaddingRight()) / 2, (getPaddingTop() - getPaddingBottom()) / 2);
        arrowDrawable.setBounds(bounds);

        if (arrowDrawable instanceof VectorDrawable) {
            // Vector drawables are rasterized once at the new bounds into a BitmapDrawable; other
            // drawables are used as they are.
            displayDrawable = new BitmapDrawable(getResources(), ImageUtils.toBitmap(arrowDrawable));
        } else {
            displayDrawable = arrowDrawable;
        }
        displayDrawable.setBounds(bounds);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case View.VISIBLE:
                subscribe();
                break;
            case View.INVISIBLE:
            case View.GONE:
                unsubscribe();
                break;
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case View.VISIBLE:
                subscribe();
                break;
            case View.INVISIBLE:
            case View.GONE:
                unsubscribe();
                break;
        }
    }

    /**
     * Overload taking a Drawable alpha of 0 to 255. displayDrawable is assigned only in
     * onSizeChanged, so this expects the view to have been sized.
     */
    public void setAlpha(int alpha) {
        arrowDrawable.setAlpha(alpha);
        displayDrawable.setAlpha(alpha);
    }

    /**
     * Sets the current orientation and requests a redraw if none is pending.
     *
     * @param orientation the compass orientation in degree.
     */
    public void setOrientation(float orientation) {
        // Java's % keeps the sign, so the stored angle stays strictly between -360 and 360.
        this.orientation = orientation % 360f;
        if (!redrawPending) {
            redrawPending = true;
            // postInvalidate lets the heading callback request a redraw from outside the UI
            // thread.
            postInvalidate();
        }
    }

    public void setReferencePoint(GeoPoint referencePoint) {
        this.referencePoint = referencePoint;
        // Re-registering binds the new point; subscribe returns early if it is null.
        unsubscribe();
        subscribe();
    }

    public final void subscribe() {
        if (isInEditMode()) {
            return;
        }
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        if (!running) {
            return;
        }
        if (subscribed) {
            return;
        }
        if (referencePoint == null) {
            return;
        }

        orientationSubscription = (referencePoint1, orientation) -> {
            // Once the view is no longer shown, removal is posted to the view's thread, yet the
            // current angle is still stored.
            if (!isShown()) {
                post(this::unsubscribe);
            }
            setOrientation(orientation);
        };

        // subscribed takes the result of addRequest; if the request is refused, the view hides
        // itself.
        if (!(subscribed = HeadingTracker.getInstance(getContext()).addRequest(orientationSubscription, referencePoint, -1))) {
            setVisibility(GONE);
        }
    }

    public void setRunning(boolean running) {
        this.running = running;
        if (running) {
            subscribe();
        } else {
            unsubscribe();
        }
        // Redraws in both cases, since onDraw draws nothing while not running.
        postInvalidate();
    }

}
