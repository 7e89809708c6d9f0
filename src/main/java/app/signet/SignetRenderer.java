/*
 * Measures and draws a text label on top of a signet icon, usually a SignetDrawable, using a
 * SignetStyle for colours, minimum sizes and outer padding. The last text seen acts as a cache
 * key: measureRange and draw recompute the text width and sizes only when the text changes.
 * updateSize then pushes the text size into a SignetDrawable, reads the icon's padding, and works
 * out the extra signetWidth and signetHeight needed to reach the icon's or style's minimum size.
 * Those values feed measureWidth, totalHeight and the text position in draw.
 */
package app.signet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import app.format.UiHelpers;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

public class SignetRenderer {

    public final Paint paint;
    public Drawable icon;

    public float textHeight = 0f;
    public float signetHeight = 0f;
    public float textWidth = 0f;
    public float signetWidth = 0f;

    /**
     * Text last measured or drawn. A changed string triggers updateTextWidth followed by
     * updateSize.
     */
    public String text = "";

    public SignetStyle style;

    public Rect padding = new Rect(0, 0, 0, 0);

    public SignetRenderer(Context context, SignetStyle style) {
        this.style = style;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        icon = UiHelpers.loadDrawableOrDefault(context, style.iconName);
        setTextSize(style.textSize);
    }


    public float measureWidth(CharSequence text) {

        return measureRange(text, 0, text.length());
    }

    public float measureRange(CharSequence text, int startIndex, int endIndex) {
        // A null text is treated as empty, which gives a textWidth of 0.
        String requestedText = (text != null) ? text.subSequence(startIndex, endIndex).toString() : "";
        if (!requestedText.equals(this.text)) {
            this.text = requestedText;
            updateTextWidth();
            updateSize();
        }

        // Example: a text width of 40, icon padding of 6 per side and a signetWidth of 28 give 80,
        // plus the style's left and right padding.
        return textWidth + padding.left + padding.right + signetWidth + style.paddingLeft + style.paddingRight;
    }

    public final void updateTextWidth() {
        if (text.isEmpty()) {
            textWidth = 0f;
        } else {
            paint.setTextSize(paint.getTextSize());
            textWidth = paint.measureText(text, 0, text.length());
        }
    }

    public float textBaseline() {
        // Puts the baseline at the bottom of the text box after half the extra height. For
        // example, signetHeight 10, textHeight 14, padding.top 4 and style.paddingTop 2 give 25
        // below the top of the bounds.
        return signetHeight / 2f + textHeight + padding.top + style.paddingTop;
    }

    public float totalHeight() {
        return textHeight + padding.top + padding.bottom + signetHeight + style.paddingTop + style.paddingBottom;
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        this.updateTextWidth();

        Rect bounds = new Rect();
        // Only the first character "0" is measured. The digit height is used as the text height
        // for every label, so signets with different text share one height.
        paint.getTextBounds("00", 0, 1, bounds);
        textHeight = bounds.height();

        updateSize();
    }

    public void setColors(int iconTint, int textColor, int strokeColor) {
        // Writes into the style object passed to the constructor, so any other holder of that
        // object sees the new colours. The colours take effect on the next draw.
        style.iconTint = iconTint;
        style.textColor = textColor;
        style.strokeColor = strokeColor;
    }

    public void setIcon(Context context, String iconName) {
        style.iconName = iconName;
        icon = UiHelpers.loadDrawableOrDefault(context, iconName);
        updateSize();
    }

    /**
     * For a SignetDrawable, the text size becomes its content size, so its intrinsic size wraps
     * the text plus padding. The fresh padding is then read back into the padding field.
     */
    public final void updateSize() {
        if (icon instanceof SignetDrawable) {
            ((SignetDrawable)icon).setSize((int)textWidth, (int)textHeight);
        }

        icon.getPadding(padding);

        // Extra space beyond icon padding and text needed to reach the larger of the icon's
        // intrinsic size and the style minimum, never negative. Example: textWidth 40, padding 6
        // per side, icon intrinsic width 52 and minWidth 80 give signetWidth 28.
        signetHeight = Math.max(
                0,
                Math.max(icon.getIntrinsicHeight(), style.minHeight)
                        - (padding.top + textHeight + padding.bottom));

        signetWidth = Math.max(
                0,
                Math.max(icon.getIntrinsicWidth(), style.minWidth)
                        - (padding.left + textWidth + padding.right));
    }

    /**
     * Updates only the style's outer padding, which sizing and drawing read directly, so no size
     * recomputation is needed.
     */
    public void setPadding(int padLeft, int padTop, int padRight, int padBottom) {
        style.paddingTop = padTop;
        style.paddingBottom = padBottom;
        style.paddingRight = padRight;
        style.paddingLeft = padLeft;
    }

    public void draw(Canvas canvas, CharSequence text, RectF bounds) {

        // update gatekeeper
        String newText = (text != null) ? text.toString() : "";
        if (!newText.equals(this.text)) {
            this.text = newText;
            updateTextWidth();
            updateSize();
        }

        // With signets disabled the icon is skipped, but the text is still drawn.
        if (!style.signetDisabled) {
            icon.setBounds(
                    (int)(bounds.left + style.paddingLeft),
                    (int)(bounds.top + style.paddingTop),
                    (int)(bounds.right - style.paddingRight),
                    (int)(bounds.bottom - style.paddingBottom)
            );
            // SRC_IN replaces the icon's colours with the tint wherever the icon has pixels.
            icon.setColorFilter(style.iconTint, PorterDuff.Mode.SRC_IN);

            if (icon instanceof SignetDrawable) {
                ((SignetDrawable)icon).strokeColor = style.strokeColor;
            }

            icon.draw(canvas);
        }
        paint.setColor(style.textColor);
        if (style.boldText)
            paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
        else
            paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.NORMAL));
        paint.setStyle(Paint.Style.FILL);
        float left = bounds.left + padding.left + style.paddingLeft;
        float right = bounds.right - padding.right - style.paddingRight;
        // Centres the text between the inner edges. For example, inner edges at 10 and 90 with a
        // textWidth 40 give x = 30.
        float x = (right - left - textWidth)/2f + left;
        float y = bounds.top + textBaseline();

        canvas.drawText(
                this.text,
                x, y,
                paint);
    }

    public void drawHighlight(Canvas canvas, HighlightIcon icon, float left, float top) {
        // Draws nothing when no highlight is given. left and top act as the circle's centre, and
        // the radius uses integer division of the width.
        if (icon == null) return;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(icon.fillColor);
        canvas.drawCircle(left, top, icon.width/2, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(icon.borderWidth);
        paint.setColor(icon.strokeColor);
        canvas.drawCircle(left, top, icon.width/2, paint);
    }

    /**
     * Initial sizes, flags and colours for a renderer, read from resources and app settings. The
     * padding fields start at 0 until setPadding changes them.
     */
    public static class SignetStyle {

        public float minWidth;
        public float minHeight;
        public String iconName;
        public float textSize;
        public float paddingTop;
        public float paddingBottom;
        public float paddingLeft;
        public float paddingRight;

        public int iconTint;
        public int textColor;
        public int strokeColor;
        public boolean signetDisabled;
        public boolean boldText;

        public SignetStyle(Context context) {
            Resources res = context.getResources();
            minWidth = res.getDimensionPixelSize(R.dimen.haf_signet_minwidth);
            minHeight = res.getDimensionPixelSize(R.dimen.haf_signet_minheight);
            textSize = context.getResources().getDimension(R.dimen.haf_signet_textsize);

            // Signets are drawn unless the ENABLE_PRODUCT_SIGNETS setting is false. Bold text is
            // off unless PRODUCT_SIGNETS_BOLD_TEXT is true.
            signetDisabled = !MainConfig.instance.settings.getBoolean("ENABLE_PRODUCT_SIGNETS", true);
            boldText = MainConfig.instance.settings.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);

            // The initial stroke colour of 0 means SignetDrawable icons draw no border.
            setColors(androidx.core.content.ContextCompat.getColor(context, R.color.haf_primary), context.getColor(R.color.haf_product_signet_text), 0);
        }

        public SignetStyle setColors(int iconTint, int textColor, int strokeColor) {
            this.iconTint = iconTint;
            this.textColor = textColor;
            this.strokeColor = strokeColor;
            return this;
        }
    }

    /**
     * Size and colours of a round highlight marker drawn by drawHighlight. Only width and
     * borderWidth affect that drawing.
     */
    public static class HighlightIcon {
        public int fillColor;
        public int strokeColor;
        public int width;
        public int height;
        public int borderWidth;

        public HighlightIcon(Context context, int fillColor, int strokeColor) {
            this.fillColor = fillColor;
            this.strokeColor = strokeColor;

            width = context.getResources().getDimensionPixelSize(R.dimen.haf_signet_highlight_icon_width);
            height = context.getResources().getDimensionPixelSize(R.dimen.haf_signet_highlight_icon_height);
            borderWidth = context.getResources().getDimensionPixelSize(R.dimen.haf_signet_highlight_icon_border_size);
        }
    }
}
