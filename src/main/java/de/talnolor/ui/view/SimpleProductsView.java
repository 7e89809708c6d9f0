/*
 * Lays out one connection's sections as a single run of product signets that wraps onto more rows
 * when the width runs out. update() must run after a connection is set. It filters the sections,
 * builds one ProductEntry per remaining section with its icon, label, measured widths and colours,
 * and fixes rowHeight. onMeasure and onDraw then walk that entries list using the same per-entry
 * width from getTotalWidth: onMeasure to size the view, onDraw to place icons and labels left to
 * right, or right to left when the context is RTL. Until update() runs, entries is null, so the
 * view measures to its padding and draws nothing.
 */
package de.talnolor.ui.view;

import de.talnolor.data.TalnolorDataTypes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.Icon;
import app.push.Transfer;
import app.push.Trip;
import app.signet.SignetRenderer;
import app.util.AppUtils;
import app.util.ProductResourceProvider;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes.IVGisType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows products simple horizontal, wrapping if necessary
 */
public class SimpleProductsView extends ProductsView
{
    /**
     * Default signet text colour from the textColor attribute. It only seeds the renderer style;
     * each entry carries its own colour for drawing.
     */
    @ColorInt
    public int textColor;
    public int textSize;
    public boolean useIcons;
    public boolean useBoldFont;
    public boolean useLargeIcons;
    public int signetMinHeight;
    /**
     * Height of one wrapped row. update() sets it to the tallest of the text height and every
     * entry's icon height; it is zero until then.
     */
    public int rowHeight = 0;
    /**
     * Renderer text height cached in update() and used to centre labels vertically within a row.
     */
    public int textHeight;
    public int lineSpacing;
    public int itemSpacing;
    public int drawablePadding;

    /**
     * When false, no entry gets a label, so entries are icon only and getTotalWidth adds no
     * drawablePadding.
     */
    public boolean showProductsNames;
    /**
     * When false, update() drops a transfer or walk section in the first or last slot. Middle ones
     * are dropped either way.
     */
    public boolean showFirstLastWalkSections;

    public SignetRenderer textRenderer;
    /**
     * Reused for each label in onDraw, so drawing allocates no rectangle per entry.
     */
    public RectF textRect = new RectF();
    /**
     * Null until update() runs; onDraw and onMeasure both check for that.
     */
    public List<ProductEntry> entries;
    /**
     * Read once from the context in the constructor; it flips the drawing direction in onDraw.
     */
    public boolean rightToLeft;


    public SimpleProductsView(Context context)
    {
        this(context, null);
    }

    public SimpleProductsView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SimpleProductsView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);
        rightToLeft = AppUtils.isRightToLeft(context);

        // Every attribute falls back to a default, so the view also works when built in code with
        // null attrs.
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.SimpleProductsView, 0, 0);
        try
        {
            textSize = a
                    .getDimensionPixelSize(R.styleable.SimpleProductsView_textSize,
                            getContext().getResources()
                                    .getDimensionPixelSize(R.dimen.haf_t4));
            textColor = a.getColor(R.styleable.SimpleProductsView_textColor,
                    ContextCompat.getColor(getContext(), R.color.haf_text_normal));
            useLargeIcons = a.getBoolean(
                    R.styleable.SimpleProductsView_useLargeIcons, true);
            useIcons = a
                    .getBoolean(R.styleable.SimpleProductsView_useIcons, true);
            useBoldFont = a.getBoolean(
                    R.styleable.SimpleProductsView_useBoldFont, true);
            signetMinHeight = a.getDimensionPixelSize(
                    R.styleable.SimpleProductsView_signetMinHeight, 0);
            lineSpacing = a.getDimensionPixelSize(
                    R.styleable.SimpleProductsView_line_spacing, 0);
            itemSpacing = a.getDimensionPixelSize(
                    R.styleable.SimpleProductsView_item_spacing, 0);
            drawablePadding = a.getDimensionPixelSize(
                    R.styleable.SimpleProductsView_drawablePadding, 0);
            showProductsNames = a.getBoolean(R.styleable.SimpleProductsView_showProductsNames, true);
            showFirstLastWalkSections = a.getBoolean(R.styleable.SimpleProductsView_showFirstLastWalkSections, true);
        }
        finally
        {
            // release the TypedArray so that it can be reused.
            a.recycle();
        }

        // The renderer style is built once from the constructor-time values; later changes to
        // textColor, useBoldFont or signetMinHeight do not reach it. onDraw sets the colours per
        // entry anyway.
        SignetRenderer.SignetStyle style = new SignetRenderer.SignetStyle(context);
        style.setColors(0, textColor, 0);
        style.boldText = useBoldFont;
        style.minHeight = signetMinHeight;
        textRenderer = new SignetRenderer(context, style);
        textRenderer.setTextSize(textSize);
    }

    public void setConnection(Connection connection)
    {
        super.setConnection(connection, -1, -1);
    }

    /**
     * True only for a Transfer whose type is TRANSFER, WALK or UNKNOWN. Any other section,
     * including a Transfer of another type, gives false and is kept by update().
     */
    public final boolean isTransferOrWalk(ConnectionSection section)
    {
        return section instanceof Transfer &&
                (((Transfer) section).getType() == TalnolorDataTypes.IVGisType.TRANSFER || ((Transfer) section).getType() == TalnolorDataTypes.IVGisType.WALK || ((Transfer) section).getType() == TalnolorDataTypes.IVGisType.UNKNOWN);
    }

    @Override
    public void update()
    {
        // A fresh list on each call, so calling update() again replaces the entries instead of
        // appending to them.
        entries = new ArrayList<>();
        textHeight = (int) textRenderer.totalHeight();
        for (int i = 0; i < connection.getTrainCount(); i++)
        {
            ConnectionSection section = connection.getSection(i);

            // dont show walk or transfer section at journey start or end
            if ((!showFirstLastWalkSections) &&
                    ((i == 0 || i == connection.getTrainCount() - 1) &&
                            isTransferOrWalk(section)))
            {
                continue;
            }

            // dont show walk or transfer sections between journeys
            if ((i > 0 && i < connection.getTrainCount() - 1)
                    && ((isTransferOrWalk(section))))
            {
                continue;
            }

            ProductEntry entry = new ProductEntry();
            ProductResourceProvider productIcon = new ProductResourceProvider(getContext(), section);

            entry.icon = productIcon.getIcon();
            // Without an icon the entry reserves no icon space, so only its label width counts.
            if (entry.icon != null)
            {
                // Large icons keep the drawable's own minimum size; small ones are forced to a
                // haf_prod_icon_small_size square.
                entry.iconWidth = useLargeIcons ? entry.icon.getMinimumWidth()
                        : getResources().getDimensionPixelSize(
                                R.dimen.haf_prod_icon_small_size);
                entry.iconHeight = useLargeIcons
                        ? entry.icon.getMinimumHeight() : getResources()
                                .getDimensionPixelSize(
                                        R.dimen.haf_prod_icon_small_size);
            }
            else
            {
                entry.iconWidth = 0;
                entry.iconHeight = 0;
            }

            // Empty by default, so the length check below and drawing never see null. Only trips
            // get a label, and only when names are shown.
            entry.label = "";
            if (showProductsNames && section instanceof Trip)
            {
                // show full icon tag
                boolean showFullIconTag = MainConfig.instance.settings.getBoolean(
                        "ENABLE_CONNECTION_FULL_ICON_TAG", false);
                Icon icon = ((Trip) section).getIcon();
                entry.label = showFullIconTag ? icon.getLongText()
                        : icon.getShortText();
            }

            // An empty label measures as zero, which also drops drawablePadding in getTotalWidth.
            entry.labelWidth = (int) (entry.label.length() > 0 ? textRenderer
                    .measureWidth(entry.label) : 0);
            textRenderer.totalHeight();
            entry.shapeResource = productIcon.getShapeResource();
            entry.backgroundColor = productIcon.getColor();
            // A foreground colour of 0 counts as none supplied, so the shared signet text colour
            // is used instead.
            entry.textColor = productIcon.getForegroundColor() != 0
                    ? productIcon.getForegroundColor()
                    : ContextCompat.getColor(getContext(),
                            R.color.haf_product_signet_text);
            entry.borderColor = productIcon.getBorderColor();

            entries.add(entry);
        }

        // Row height is fixed only after every entry exists, because it depends on the tallest
        // icon.
        rowHeight = maxItemHeight();
    }

    /**
     * Starts from textHeight, so even with no entries or icons a row is one text line tall.
     * Example: textHeight 30 with icons of 24 and 36 gives 36.
     */
    public final int maxItemHeight()
    {
        int maxHeight = textHeight;
        for (int i = 0; i < entries.size(); i++)
        {
            maxHeight = Math.max(maxHeight, entries.get(i).iconHeight);
        }
        return maxHeight;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // In edit mode, or before update() has run, only the superclass drawing happens.
        if (isInEditMode() || entries == null)
        {
            return;
        }

        // x is the leading edge for the next entry. In LTR that is the left padding; in RTL it is
        // the right edge inside the padding, and entries grow leftwards.
        int x = rightToLeft ? canvas.getWidth() - getPaddingRight()
                : getPaddingLeft();
        int rightEndX = canvas.getWidth() - getPaddingRight();
        float y = getPaddingTop();

        for (int i = 0; i < entries.size(); i++)
        {
            ProductEntry entry = entries.get(i);
            int entryWidth = entry.getTotalWidth();

            // Wraps before drawing when the entry would cross the trailing edge, restarting at the
            // leading edge one rowHeight plus lineSpacing lower. In RTL the limit is 0 rather than
            // the left padding.
            if (rightToLeft ? (x - entryWidth < 0)
                    : (x + entryWidth > rightEndX))
            {
                x = rightToLeft ? rightEndX : getPaddingLeft();
                y += rowHeight + lineSpacing;
            }

            if (useIcons && entry.icon != null)
            {
                // draw product icon centered
                float iconY = y + (rowHeight - entry.iconHeight) / 2;
                int iconX = rightToLeft ? x - entry.iconWidth : x;

                entry.icon.setBounds(iconX, (int) iconY,
                        rightToLeft ? x : x + entry.iconWidth,
                        (int) iconY + entry.iconHeight);
                entry.icon.draw(canvas);
            }

            int labelX;
            if (rightToLeft)
            {
                // The label sits at the trailing end of the entry, after the icon and
                // drawablePadding. Example, LTR with iconWidth 24, drawablePadding 4 and
                // labelWidth 30: entryWidth is 58 and labelX is x + 28, so the icon spans x to
                // x+24 and the label x+28 to x+58. Without useIcons, entryWidth equals labelWidth
                // and labelX is x.
                labelX = (x - (entryWidth - entry.labelWidth));
            }
            else
            {
                labelX = x + (entryWidth - entry.labelWidth);
            }

            // The text box is centred the same way as the icon, using the height cached in
            // update().
            float textY = (rowHeight - textHeight) / 2 + y;

            textRect.set(
                    rightToLeft ? labelX - entry.labelWidth : labelX, textY,
                    rightToLeft ? labelX : labelX + entry.labelWidth,
                    textY + textHeight);
            // One renderer is restyled for every entry, so colours and shape must be set before
            // each draw call.
            textRenderer.setColors(entry.backgroundColor, entry.textColor,
                    entry.borderColor);
            textRenderer.setIcon(getContext(), entry.shapeResource);
            // Also called for empty labels, with a zero-width rectangle.
            textRenderer.draw(canvas, entry.label, textRect);

            // Advances past the label to the trailing end of the entry.
            x = rightToLeft ? labelX - entry.labelWidth
                    : labelX + entry.labelWidth;

            // Spacing goes only between entries, matching the (size - 1) * itemSpacing used in
            // onMeasure.
            if (i < entries.size() - 1)
            {
                x += rightToLeft ? -itemSpacing : itemSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // update() has not run while entries is null, so there is nothing to measure yet.
        if (entries == null)
        {
            setMeasuredDimension(resolveSize(getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
            return;
        }
        // Single-row width is the sum of entry widths plus itemSpacing between neighbours. With an
        // empty list it starts at -itemSpacing.
        int width = (entries.size() - 1) * itemSpacing;
        for (ProductEntry entry : entries)
        {
            width += entry.getTotalWidth();
        }
        // Height of one row, used when everything fits.
        int height = maxItemHeight();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Available content width, with padding excluded.
        widthSize = widthSize - getPaddingLeft() - getPaddingRight();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Simulates wrapping to get the height. Example with widthSize 100, itemSpacing 10 and
        // three entries of 40: the first two fit in one rowHeight (running width 50, then 100).
        // The third reaches the limit and adds rowHeight + lineSpacing, for 2 * rowHeight +
        // lineSpacing in total. The running width counts itemSpacing after every entry, and a sum
        // equal to widthSize already wraps.
        if (width > widthSize)
        {
            height = 0;
            int singleRowWidth = 0;
            for (int i = 0; i < entries.size(); i++)
            {
                int entryWidth = entries.get(i).getTotalWidth();
                if (entryWidth >= widthSize
                        || (singleRowWidth + entryWidth >= widthSize))
                {
                    singleRowWidth = (entryWidth + itemSpacing);
                    height += rowHeight + lineSpacing;
                }
                else
                {
                    singleRowWidth += (entryWidth + itemSpacing);
                    height = Math.max(height, rowHeight);
                }
            }
        }

        // The computed size gets the padding; EXACTLY takes the given size; AT_MOST caps at it;
        // UNSPECIFIED keeps the computed size.
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        if (widthMode == MeasureSpec.EXACTLY)
        {
            // Must be this size
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        else if (widthMode == MeasureSpec.AT_MOST)
        {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        if (heightMode == MeasureSpec.EXACTLY)
        {
            // Must be this size
            height = heightSize;
        }
        else if (heightMode == MeasureSpec.AT_MOST)
        {
            height = Math.min(height, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * Icon and label of one displayed section
     */
    public class ProductEntry
    {
        public Drawable icon;
        /**
         * Zero when the section has no icon; getTotalWidth counts it only when useIcons is set.
         */
        public int iconWidth;
        public int iconHeight;
        public String label;
        public int labelWidth;
        public int textColor;
        public int borderColor;
        public String shapeResource;
        public int backgroundColor;

        /**
         * Reads the enclosing view's useIcons and drawablePadding, so its result follows those
         * fields. The padding only separates an icon from a non-empty label.
         */
        public int getTotalWidth()
        {
            int totalWidth = labelWidth;

            if (useIcons)
            {
                totalWidth += iconWidth;
                if (labelWidth > 0)
                {
                    totalWidth += drawablePadding;
                }
            }

            return totalWidth;
        }
    }

    @Override
    public int getProductCount()
    {
        return rowHeight;
    }
}
