/*
 * An ImageSpan that draws its drawable vertically centred on the line. It can tint the drawable
 * with the text colour and can force it to a square fixedSize. The drawable is held through a weak
 * reference and fetched again with getDrawable once it has been collected. getSize copies the text
 * paint's own font metrics, so the icon leaves the line height unchanged.
 */
package app.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class IconSpan extends ImageSpan {
    public boolean tinted = false;
    /**
     * Any value of zero or below means the drawable's intrinsic size is used.
     */
    public int fixedSize = -1;

    public WeakReference<Drawable> cachedDrawable;
    public final Drawable getCachedDrawable() {
        Drawable result = cachedDrawable != null ? cachedDrawable.get() : null;
        if (result == null) {
            result = getDrawable();
            cachedDrawable = new WeakReference<>(result);
        }
        return result;
    }

    public IconSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getCachedDrawable();

        if (tinted) {
            // SRC_IN keeps the drawable's alpha shape and fills it with the current text colour.
            drawable.setColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN);
        }

        canvas.save();
        int effectiveSize = fixedSize > 0 ? fixedSize : drawable.getIntrinsicHeight();
        // The icon is centred in the line box; for example, top 0, bottom 40 and size 24 give 20 -
        // 12 = 8.
        int transY = (bottom - top) / 2 + top - effectiveSize / 2;

        if (fixedSize > 0) {
            drawable.setBounds(0, 0, fixedSize, fixedSize);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt textFontMetrics = paint.getFontMetricsInt();
            fontMetricsInt.ascent = textFontMetrics.ascent;
            fontMetricsInt.descent = textFontMetrics.descent;

            fontMetricsInt.top = textFontMetrics.top;
            fontMetricsInt.bottom = textFontMetrics.bottom;
        }
        // Without a fixed size, the width is the cached drawable's current right bound, which
        // draw() sets to the intrinsic width.
        return fixedSize > 0 ? fixedSize : getCachedDrawable().getBounds().right;
    }
}
