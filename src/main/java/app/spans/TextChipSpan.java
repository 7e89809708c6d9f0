/*
 * A replacement span that draws its text range as a chip through SignetRenderer, optionally with a
 * highlight badge at the chip's top-right corner. getSize copies the paint's text size into the
 * renderer and reports the width and line metrics that the renderer computes. draw() then lays out
 * the chip with the same measurement. The first constructor builds the style from separate colours
 * and never sets a badge.
 */
package app.spans;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import app.signet.SignetRenderer;

public class TextChipSpan extends ReplacementSpan {
    public final SignetRenderer painter;

    public final SignetRenderer.HighlightIcon badge;

    /**
     * A single RectF is reused across draw calls, so it holds the bounds of the most recent draw.
     */
    public final RectF bounds = new RectF();

    public TextChipSpan(Context context, int color, int textColor,
                        int strokeColor, String iconName, boolean boldText) {
        SignetRenderer.SignetStyle chipStyle = new SignetRenderer.SignetStyle(context);
        chipStyle.iconTint = color;
        chipStyle.textColor = textColor;
        chipStyle.strokeColor = strokeColor;
        chipStyle.iconName = iconName;

        // The boldText flag is put into the style's bold text field.
        chipStyle.boldText = boldText;
        badge = null;
        this.painter = new SignetRenderer(context, chipStyle);
    }

    public TextChipSpan(Context context, SignetRenderer.SignetStyle style, SignetRenderer.HighlightIcon badge) {
        this.badge = badge;
        this.painter = new SignetRenderer(context, style);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence label = text.subSequence(start, end);

        // The right edge comes from the renderer's measurement, which uses the text size set in
        // getSize rather than the paint passed here.
        float right = painter.measureRange(text, start, end) + x;
        bounds.set(x, top, right, bottom);

        painter.draw(canvas, label, bounds);

        if (badge != null) {
            // The badge is anchored at the chip's top-right corner.
            painter.drawHighlight(canvas, badge, bounds.right, bounds.top);
        }
    }

    @Override public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        this.painter.setTextSize(paint.getTextSize());
        if (fontMetricsInt != null) {
            // Ascent is the negated baseline and descent adds the total height; for example,
            // baseline 30 and height 40 give ascent -30 and descent 10.
            int ascent = Math.round(-this.painter.textBaseline());
            fontMetricsInt.top = fontMetricsInt.ascent = ascent;
            fontMetricsInt.bottom = fontMetricsInt.descent = Math.round(ascent + this.painter.totalHeight());
        }

        return Math.round(this.painter.measureRange(text, start, end));
    }
}
