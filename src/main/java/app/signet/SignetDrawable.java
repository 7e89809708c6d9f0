/*
 * Draws a filled rounded-rectangle badge with an optional border. The padding, corner radius and
 * border width come from resources. Callers set the content size with setSize, and the intrinsic
 * size reports that content size plus padding. draw() fills the shape through drawShape, which
 * subclasses override, and draws it a second time as a stroke when strokeColor is non-zero. Alpha
 * and the color filter are stored in fields and applied to the shared paint on each draw.
 */
package app.signet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import de.talnolor.common.R;

public class SignetDrawable extends Drawable {

    public final float cornerRadius;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public final Rect padding = new Rect();

    /**
     * Content size only, without padding. getIntrinsicWidth and getIntrinsicHeight add the padding
     * on top.
     */
    public int intrinsicWidth = 0;
    public int intrinsicHeight = 0;
    public ColorFilter colorFilter;

    /**
     * A value of 0 means no border pass is drawn.
     */
    public int strokeColor = 0;
    public int strokeWidth = 1;

    public int alpha = 255;


    public SignetDrawable(Context context) {

        Resources res = context.getResources();
        padding.left = res.getDimensionPixelSize(R.dimen.haf_signet_padding_left);
        padding.right = res.getDimensionPixelSize(R.dimen.haf_signet_padding_right);
        padding.top = res.getDimensionPixelSize(R.dimen.haf_signet_padding_top);
        padding.bottom = res.getDimensionPixelSize(R.dimen.haf_signet_padding_bottom);
        cornerRadius = res.getDimensionPixelSize(R.dimen.haf_signet_radius);
        strokeWidth = res.getDimensionPixelSize(R.dimen.haf_signet_border_size);
    }

    public void setSize(int intrinsicWidth, int intrinsicHeight) {
        this.intrinsicWidth = intrinsicWidth;
        this.intrinsicHeight = intrinsicHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        // fill
        paint.setStyle(Paint.Style.FILL);
        paint.setColorFilter(colorFilter);
        paint.setAlpha(alpha);

        // bounds is reset from getBounds() before each pass because drawShape overrides may change
        // it in place, as the pill shape does.
        bounds.set(getBounds());

        drawShape(canvas);

        // border
        if (strokeColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // The border is drawn without the color filter so a tint filter does not replace the
            // stroke color.
            paint.setColorFilter(null);
            paint.setColor(strokeColor);
            paint.setAlpha(alpha);

            bounds.set(getBounds());
            // Insets by half the stroke so the centred stroke stays within the drawable's bounds.
            // Integer division applies: a stroke width of 3 gives an inset of 1px.
            bounds.inset(strokeWidth / 2, strokeWidth / 2);

            drawShape(canvas);
        }
    }

    public void drawShape(Canvas canvas) {
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public int getIntrinsicWidth() {
        return padding.left + intrinsicWidth + padding.right;
    }

    @Override
    public int getIntrinsicHeight() {
        return padding.top + intrinsicHeight + padding.bottom;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Copies this drawable's padding into the caller's rect and returns true to report that
        // padding exists.
        padding.set(this.padding);
        return true;
    }
}
