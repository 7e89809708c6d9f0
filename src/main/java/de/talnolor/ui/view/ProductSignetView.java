/*
 * Shows a product's text as a signet drawn by a SignetRenderer instead of the usual TextView text
 * drawing. setProduct picks the long or short icon text and passes the product's colors and shape
 * to the renderer through setProductResourceProvider. It also builds an optional highlight icon
 * from the tariff. onMeasure sizes the view from the renderer's text size plus compound padding,
 * enlarged by half the highlight icon. onDraw places a bounds rectangle by gravity and hands it to
 * the renderer. Every constructor calls initAttributes, which creates the renderer and bounds that
 * all other methods rely on.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.push.Product;
import app.push.Styled;
import app.signet.SignetRenderer;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;

/**
 * Displays a product signet.
 */
@SuppressLint("AppCompatCustomView")
public class ProductSignetView extends TextView {

    /**
     * Created in initAttributes. It measures and draws the text; its colors and icon shape come
     * from setProductResourceProvider.
     */
    public SignetRenderer renderer;
    /**
     * Allocated once in initAttributes and rewritten on every onDraw, so no rectangle is allocated
     * per frame.
     */
    public RectF bounds;

    /**
     * Read from the showLongProductName attribute, which defaults to true.
     */
    public boolean showLongName;

    /**
     * Read in pixels from signetMinHeight; it is copied into the renderer style only when above 0.
     */
    public float minHeight;
    /**
     * Boxed so that null means the attribute is absent and the style's own default stays in
     * effect.
     */
    public Boolean boldText;

    /**
     * Null unless setProduct found a line status with LINE_STATUS_FOR_STOPS on; each setProduct
     * sets or clears it.
     */
    public SignetRenderer.HighlightIcon lineStatus;

    public ProductSignetView(Context context) {
        super(context);

        initAttributes(null);
    }


    /**
     * Measures the size of the rendered signet.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: text of 40 px plus 4 px padding on each side gives 48; a 10 px wide line status
        // icon adds 5, giving 53.
        int textWidth = getTextWidth();
        int textHeight = getTextHeight();

        if (lineStatus != null) {
            textWidth += (lineStatus.width / 2);
            textHeight += (lineStatus.height / 2);
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the parent's size. AT_MOST clamps the text width to the allowed size but
        // not below the suggested minimum: text 53, allowed 50 and minimum 20 give 50. Any other
        // mode takes the larger of the text width and the minimum.
        int width = getSuggestedMinimumWidth();
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthAllowed;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.max(Math.min(textWidth, widthAllowed), width);
        } else {
            width = Math.max(textWidth, width);
        }

        int height = getSuggestedMinimumHeight();
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightAllowed;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // In AT_MOST the height is clamped to the allowed size without the suggested minimum:
            // text 30 and allowed 24 give 24.
            height = Math.min(textHeight, heightAllowed);
        } else {
            height = Math.max(textHeight, height);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Computes the bounds of the text according to the gravity and draws the signet.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // compute horizontal bounds
        bounds.left = getCompoundPaddingLeft();
        // The free width is the measured width minus the padded text width. Left gravity keeps the
        // padding edge, right gravity shifts by the whole free width, and any other gravity shifts
        // by half. Example: measured 100 and text 60 leave 40 free, so centered text gets left =
        // padding + 20.
        int freeWidth = getMeasuredWidth() - getTextWidth();
        if (freeWidth > 0) {
            switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    break;
                case Gravity.RIGHT:
                    bounds.left += freeWidth;
                    break;
                default:
                    bounds.left += (freeWidth / 2);
                    break;
            }
        }
        // Uses the same vertical gravity rule that getBaseline uses, so drawing and baseline
        // alignment agree.
        bounds.top = getTextTopOffset();
        // Mirrors the left edge: in the centered example, right = 100 - padding - 20, leaving a
        // span exactly as wide as the text.
        bounds.right = getMeasuredWidth() - getCompoundPaddingRight();
        freeWidth = getMeasuredWidth() - getTextWidth();
        if (freeWidth > 0) {
            switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.RIGHT:
                    break;
                case Gravity.LEFT:
                    bounds.right -= freeWidth;
                    break;
                default:
                    bounds.right -= (freeWidth / 2);
                    break;
            }
        }
        // Top gravity pulls the bottom up by the whole free height, bottom gravity keeps it, and
        // any other gravity moves it by half, matching getTextTopOffset.
        bounds.bottom = getMeasuredHeight() - getCompoundPaddingBottom();
        int freeHeight = getMeasuredHeight() - getTextHeight();
        if (freeHeight > 0) {
            switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    bounds.bottom -= freeHeight;
                    break;
                case Gravity.BOTTOM:
                    break;
                default:
                    bounds.bottom -= (freeHeight / 2);
                    break;
            }
        }

        // super.onDraw is not called, so the renderer is the only thing that paints the text.
        renderer.draw(canvas, getText(), bounds);

        if (lineStatus != null) {
            // The highlight is anchored at the top-right corner of the text bounds; onMeasure
            // reserved half its size so that it fits.
            renderer.drawHighlight(canvas, lineStatus, bounds.right, bounds.top);
        }
    }


    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The measured width depends on the text, so a new layout pass is needed as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Sets the product whose signet is shown.
     */
    public void setProduct(Product prod) {

        // A null product resets the colors to transparent and the default text color; the
        // renderer's previous icon shape stays.
        setProductResourceProvider(prod != null ? new ProductResourceProvider(getContext(), prod) : null);

	    if(showLongName) {
		    // The attribute showLongProductName picks the icon's long text here and its short text
		    // otherwise; null products give empty text.
		    setText(prod != null ? prod.getIcon().getLongText() : "");
	    }
	    else {
		    setText(prod != null ? prod.getIcon().getShortText() : "");
	    }
        // lineStatus is cleared in every other case, so the icon from a previous product is not
        // drawn again.
        if (MainConfig.instance.settings.getBoolean("LINE_STATUS_FOR_STOPS", false) && prod != null && prod.getTariff() != null && prod.getTariff().getTariffIcon() != null) {
            Styled ls = prod.getTariff().getTariffIcon();
            lineStatus = new SignetRenderer.HighlightIcon(getContext(), ls.getBackgroundColor(), ls.getForegroundColor());
        } else {
            lineStatus = null;
        }
    }

    public void setProductAndVisibility(Product prod) {
        setProduct(prod);
        // The view is GONE when the text is empty, because hasText returns TextUtils.isEmpty of
        // the text.
        setVisibility(hasText() ? GONE : VISIBLE);
    }

    /**
     * Applies the colors and the icon of the given provider to the renderer.
     */
    public void setProductResourceProvider(ProductResourceProvider prov) {
        int bgColor = prov != null ? prov.getColor() : Color.TRANSPARENT;
        // A transparent foreground counts as unset and falls back to the haf_product_signet_text
        // color.
        int textColor = prov != null && prov.getForegroundColor() != Color.TRANSPARENT ? prov.getForegroundColor() : ContextCompat.getColor(getContext(), R.color.haf_product_signet_text);
        int strokeColor = prov != null ? prov.getBorderColor() : Color.TRANSPARENT;
        renderer.setColors(bgColor,textColor,strokeColor);
        // The shape is changed only when there is a provider; with null, the last shape remains.
        if (prov != null) {
            renderer.setIcon(getContext(), prov.getShapeResource());
        }
    }

	/**
	 * @see TextView#setTextSize(int, float)
	 */
	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// getTextSize returns the size already converted to pixels, so the renderer always
		// receives pixels.
		renderer.setTextSize(getTextSize());
	}

	/**
	 * @see TextView#setTextSize(float)
	 */
	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// Like the unit overload above, the renderer is given the converted pixel size.
		renderer.setTextSize(getTextSize());
	}

	@Override
	public int getBaseline() {
		// Adds the renderer's baseline to the gravity-adjusted top, so baseline-aligned layouts
		// line up with the drawn signet.
		return getTextTopOffset() + (int) renderer.textBaseline();
	}

	public final int getTextTopOffset() {
		// Example: a measured height of 40 and a padded text height of 30 leave 10 free, so
		// centered text starts at top padding + 5 and bottom-aligned text at top padding + 10.
		int top = getCompoundPaddingTop();
        int freeHeight = getMeasuredHeight() - getTextHeight();
        if (freeHeight > 0) {
            switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    break;
                case Gravity.BOTTOM:
                    top += freeHeight;
                    break;
                default:
                    top += (freeHeight / 2);
                    break;
            }
        }
        return top;
    }

    public final int getTextHeight() {
        // The renderer's float height is truncated to whole pixels before padding is added.
        int height = (int) renderer.totalHeight();
        height += getCompoundPaddingTop();
        height += getCompoundPaddingBottom();
        return height;
    }

    public final int getTextWidth() {
        // Null text measures the empty range 0..0, so only the padding remains.
        int width = (int) renderer.measureRange(getText(), 0, getText() != null ? getText().length() : 0);
        width += getCompoundPaddingLeft();
        width += getCompoundPaddingRight();
        return width;
    }

    /**
     * Returns true if no text is set.
     */
    public boolean hasText() {
        return TextUtils.isEmpty(getText());
    }

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public ProductSignetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    public ProductSignetView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        initAttributes(attrs);
    }

    public final void initAttributes(AttributeSet attrs) {
        bounds = new RectF();

        // No default style is applied, and the array is recycled in finally even if reading it
        // fails.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ProductSignetView, 0, 0);
        try {
	        showLongName = a.getBoolean(R.styleable.ProductSignetView_showLongProductName, true);
            minHeight = a.getDimension(R.styleable.ProductSignetView_signetMinHeight, 0);
            if (a.hasValue(R.styleable.ProductSignetView_signetBoldText)) {
                boldText = a.getBoolean(R.styleable.ProductSignetView_signetBoldText, false);
            }
        } finally {
            a.recycle();
        }

        // The style keeps its defaults unless the attributes supplied a positive minHeight or an
        // explicit bold flag.
        SignetRenderer.SignetStyle s = new SignetRenderer.SignetStyle(getContext());
        if (minHeight > 0) {
            s.minHeight = minHeight;
        }
        if (boldText != null) {
            s.boldText = boldText;
        }
        renderer = new SignetRenderer(getContext(), s);
        // The setTextSize overrides only cover later changes, so the initial size is passed to the
        // new renderer here.
        renderer.setTextSize(getTextSize());
    }
}
