/*
 * Draws a start icon centred on the upper quarter line of the view and a destination icon on the
 * three-quarter line, joined by a vertical bar whose length grows with the view's height. The
 * constructors first read the icon, colour and bar-width resources from attributes, then turn them
 * into bitmaps and a paint. The minimum size comes from the start icon, the bar width and the
 * padding, and onMeasure resolves it against the parent's spec. onDraw recomputes every position
 * from the current size on each pass.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util.ImageUtils;

import de.talnolor.common.R;

import androidx.core.content.ContextCompat;

/**
 * Draws ab and an icons with a line between. Extends Line length if necessary
 */
public class AbAnIconView extends View {

    /**
     * Both bitmaps are created once in initialize; the start icon's size sets the minimum size and
     * the positions of both icons.
     */
    public Bitmap startIcon;
    public Bitmap destIcon;

    @DrawableRes
    public int startIconRes;

    @DrawableRes
    public int destIconRes;

    @ColorRes
    public int connectorColorRes;

    public Paint connectorPaint;

    public int startX;
    public int startY;

    /**
     * Top of the destination icon; it shares startX with the start icon.
     */
    public int destY;

    public int connectorPadding;
    public int connectorWidth;
    public Rect connectorRect;

    /**
     * Recomputed on each onDraw; false when the bar has no width or would be 5 px or shorter.
     */
    public boolean showConnector;

    public AbAnIconView(Context context) {
        super(context);
        // readAttributes must run first because initialize loads the resource ids it stores.
        readAttributes(null);
        initialize();
    }

    public AbAnIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initialize();
    }

    public AbAnIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AbAnIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
        initialize();
    }

    public final void readAttributes(@Nullable AttributeSet attrs) {
        // With null attrs the styled array holds only theme values, so the fallbacks below apply.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AbAnIconView, 0, 0);
        try {
            startIconRes = a.getResourceId(R.styleable.AbAnIconView_abanStartIcon, de.talnolor.android.R.drawable.haf_ic_loc_start);
            destIconRes = a.getResourceId(R.styleable.AbAnIconView_abanDestinationIcon, de.talnolor.android.R.drawable.haf_ic_loc_dest);

            connectorColorRes = a.getResourceId(R.styleable.AbAnIconView_abanConnectorColor, R.color.haf_aban_connector_color);
            // The fallback width comes from a dimension resource and is truncated to int.
            connectorWidth = a.getDimensionPixelSize(R.styleable.AbAnIconView_abanConnectorWidth, (int) getResources().getDimension(R.dimen.haf_aban_connector_width));
        } finally {
            a.recycle();
        }
    }

    public final void initialize() {
        connectorRect = new Rect();

        Resources res = getContext().getResources();

        startIcon = ImageUtils.toBitmap(ContextCompat.getDrawable(getContext(), startIconRes));

        destIcon = ImageUtils.toBitmap(ContextCompat.getDrawable(getContext(), destIconRes));

        connectorPadding = res.getDimensionPixelSize(R.dimen.haf_aban_connector_padding_vertical);

        connectorPaint = new Paint();

        connectorPaint.setColor(ContextCompat.getColor(getContext(), connectorColorRes));
    }

    @Override
    public int getSuggestedMinimumHeight() {
        int startIconHeight = startIcon.getHeight();

        // Leaves room for two icons stacked with padding; an icon 24 high with padding 4 gives 56.
        return Math.max((2 * startIconHeight) + (2 * connectorPadding), super.getSuggestedMinimumHeight());
    }

    @Override
    public int getSuggestedMinimumWidth() {
        int startIconWidth = startIcon.getWidth();

        // Wide enough for the wider of the icon and the bar.
        return Math.max(Math.max(startIconWidth, connectorWidth), super.getSuggestedMinimumWidth());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int width;
        int height;

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        //Measure Width
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSpecSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSpecSize;
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSpecSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int center = viewWidth / 2;
        int startQuarterY = viewHeight / 4;

        int startWidth = startIcon.getWidth();
        int startHeight = startIcon.getHeight();

        startX = center - (startWidth / 2);

        startY = startQuarterY - (startHeight / 2);

        destY = (3 * startQuarterY) - (startHeight / 2);

        int connectorX = center - (connectorWidth / 2);

        // Example: height 100, icon 24, padding 4 give startY 25 - 12 = 13 and destY 75 - 12 = 63,
        // so the bar runs from 41 to 59. That is 18 px, so it is drawn.
        int connectorTop = startY + startHeight + connectorPadding;
        int connectorBottom = destY - connectorPadding;

        connectorRect.set(connectorX, connectorTop, connectorX + connectorWidth, connectorBottom);

        showConnector = connectorWidth > 0 && (connectorBottom - connectorTop) > 5;


        super.onDraw(canvas);

        // The bar is drawn before the icons so that the icons paint over its ends.
        if (showConnector) {
            canvas.drawRect(connectorRect, connectorPaint);
        }
        canvas.drawBitmap(startIcon, startX, startY, null);
        canvas.drawBitmap(destIcon, startX, destY, null);
    }
}
