/*
 * Draws the whole dial as a filled circle in the divider color, then a pie slice in the primary
 * color over it, inside the largest square that fits centered within the padding.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Countdown icon of a take-me-there result: a dial whose filled arc shows value out of max
 * (for example minutes left out of an hour), drawn clockwise from the top.
 */
public class CircledCountdownView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int value;
    public int max;

    public CircledCountdownView(Context context) {
        super(context);
    }

    public CircledCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValues(int value, int max) {
        this.value = value;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Nothing is drawn until there is a size and a positive max, which also keeps the sweep
        // below from dividing by zero.
        if (size <= 0 || max <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left, top, left + size, top + size);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(getContext(), de.talnolor.common.R.color.haf_divider));
        canvas.drawOval(bounds, paint);
        paint.setColor(ContextCompat.getColor(getContext(), de.talnolor.common.R.color.haf_primary));
        // The value is clamped to 0..max and the sweep computed in float: 15 of 60 gives 90
        // degrees, a value above max fills the dial, and a negative one draws no slice.
        canvas.drawArc(bounds, -90f, 360f * Math.max(0, Math.min(value, max)) / max, true, paint);
    }
}
