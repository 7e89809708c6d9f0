/*
 * Draws a fade drawable over the bottom strip of a text view, but only when the laid-out text is
 * taller than the view and is therefore cut off. The drawable is either given in XML or built as a
 * top-to-bottom gradient between two colours. It is kept in step with the view's drawable state
 * and is resized to the bottom fadeHeight pixels on each layout.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import de.talnolor.android.R;

public final class FadingTextView extends AppCompatTextView {
    public Drawable overlayDrawable;
    public int fadeHeight;

    public FadingTextView(Context context) {
        this(context, null, 0);
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingTextView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FadingTextView, 0, 0);
        Drawable d;
        if (a.hasValue(R.styleable.FadingTextView_fadeDrawable)) {
            d = a.getDrawable(R.styleable.FadingTextView_fadeDrawable);
            // A fade attribute that resolves to no drawable throws instead of leaving the overlay
            // null, which every later method dereferences.
            if (d == null) {
                throw new NullPointerException();
            }
        } else {
            // Unset colours default to 0, which is fully transparent.
            int startColor = a.getColor(R.styleable.FadingTextView_fadeStartColor, 0);
            int endColor = a.getColor(R.styleable.FadingTextView_fadeEndColor, 0);
            d = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { startColor, endColor });
        }
        unscheduleDrawable(d);
        // The callback lets the drawable ask this view to redraw.
        d.setCallback(this);
        if (d.isStateful()) {
            d.setState(getDrawableState());
        }
        overlayDrawable = d;
        this.fadeHeight = a.getDimensionPixelSize(R.styleable.FadingTextView_fadeHeight, 0);
        a.recycle();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (overlayDrawable.isStateful()) {
            // Redraws only when the new state changed what the drawable shows.
            if (overlayDrawable.setState(getDrawableState())) {
                invalidate();
            }
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        overlayDrawable.jumpToCurrentState();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // With a height of 200 and fadeHeight 40, the bounds run from 160 to 200; with the default
        // of 0 the strip is empty.
        overlayDrawable.setBounds(0, getHeight() - fadeHeight, getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Layout layout = getLayout();
        // Drawn after super, so it lies over the text.
        if (layout.getHeight() > getHeight()) {
            overlayDrawable.draw(canvas);
        }
    }
}
