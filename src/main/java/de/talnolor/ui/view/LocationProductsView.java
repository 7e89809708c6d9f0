/*
 * Custom View that draws a Location's products as one row: each icon bitmap is followed by
 * signet-style name badges, and the row mirrors for right-to-left layouts. setLocation builds a
 * ProductInfo of deduplicated entries and line names, then groups consecutive entries into
 * IconGroups. It also takes the first icon's size, computes contentHeight, and requests layout and
 * redraw. onMeasure uses contentHeight plus padding as the height. onDraw walks the groups from
 * the start edge and substitutes an ellipsis or stops once names would pass the edge. One
 * SignetRenderer is shared by all badges, so its icon and colors are reset before each badge is
 * drawn.
 */
package de.talnolor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.push.Product;
import app.signet.SignetRenderer;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ProductResourceProvider;

import de.talnolor.android.R;
import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This view shows products of a {@link de.talnolor.data.Location}. It groups products with the same icon into
 * one unit.
 */
@SuppressLint("RtlHardcoded")
public class LocationProductsView extends View {

    /**
     * Set by setLocation; LocationView reads its lineNames to build the accessibility description.
     */
    public ProductInfo productInfo;
    public int textSize;
    /**
     * Height of the row without padding; it stays 0 until setLocation runs.
     */
    public int contentHeight = 0;
    /**
     * iconWidth and iconHeight come from the first group that has a bitmap. They are not reset, so
     * they keep earlier values when a new location has no icon at all.
     */
    public int iconWidth;
    public int iconHeight;
    /**
     * IconGroup scales any bitmap taller than this down to it.
     */
    public int maxIconHeight;
    public int iconMargin;
    public RectF textBounds = new RectF();
    public Rect clipBounds = new Rect();
    public boolean isRtl;

    public final String ellipsis = String.valueOf(Character.toChars(8230)); // same as Character.toString('…')

    public final SignetRenderer textRenderer;
    /**
     * Groups in drawing order; each setLocation call rebuilds them.
     */
    public final List<IconGroup> iconGroups = new ArrayList<>();

    public LocationProductsView(Context context) {
        this(context, null);
    }

    public LocationProductsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationProductsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.LocationProductsView, 0, 0);
        try {
            // Falls back to the theme dimension when the view's attributes do not set a text size.
            textSize = a.getDimensionPixelSize(R.styleable.LocationProductsView_locationProductsTextSize,
                    getResources().getDimensionPixelSize(de.talnolor.style.R.dimen.haf_t4));
            }
        finally {
            a.recycle();
            }

        final Resources resources = context.getResources();
        final int iconTextSpacing = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_product_margin_line_names);
        maxIconHeight = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_product_icon_maxheight);
        iconMargin = resources.getDimensionPixelSize(de.talnolor.common.R.dimen.haf_product_margin_icons);
        isRtl = AppUtils.isRightToLeft(context);

        textRenderer = new SignetRenderer(context, new SignetRenderer.SignetStyle(context));
        textRenderer.setTextSize(textSize);
        // The spacing goes on the trailing side of each badge: right in left-to-right layouts,
        // left in right-to-left ones.
        textRenderer.setPadding(isRtl ? iconTextSpacing : 0,
                0,
                isRtl ? 0 : iconTextSpacing,
                0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super supplies the width from the spec. The height is replaced by contentHeight plus
        // vertical padding regardless of heightMeasureSpec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = contentHeight;

        height += getPaddingBottom() + getPaddingTop();

        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int right = canvas.getWidth() - getPaddingRight();
        // In RTL the cursor starts at the padded right edge and moves left; otherwise it starts at
        // the left padding and moves right.
        int x = isRtl ? right : getPaddingLeft();
        final int y = getPaddingTop();
        canvas.getClipBounds(clipBounds);

        final float ellipsisWidth = textRenderer.measureWidth(ellipsis); // draw ellipsis with the same style as
        // product names
        boolean noMoreSpace = false;
        IconGroup iconGroup;
        String iconName;
        float nameWidth;
        float nameEnd;
        for (int c = 0; c < iconGroups.size(); c++) {
            iconGroup = iconGroups.get(c);

            // A group without a bitmap advances the cursor by the icon margin alone.
            int largestIconWidth = 0;
            if (null != iconGroup.icon) {
                final int iconWidth = iconGroup.icon.getWidth();
                largestIconWidth = Math.max(largestIconWidth, iconWidth);
                canvas.drawBitmap(iconGroup.icon,
                        isRtl ? x - iconWidth : x,
                        y,
                        null);
            }

            x = isRtl ? x - largestIconWidth - iconMargin : x + largestIconWidth + iconMargin;
            // Both edge tests apply in either direction: x >= right stops a left-to-right row and
            // x <= 0 stops a right-to-left one.
            if (x >= right || x <= 0) {
                break;
            }


            int namesVisibleForThisIcon = 0;
            // Once noMoreSpace is set it stays set. No further names are drawn in any group,
            // although later groups' icons still draw until the cursor crosses an edge.
            for (int i = 0; i < iconGroup.names.size() && noMoreSpace == false; i++) {
                iconName = iconGroup.names.get(i);

                // Empty names are skipped without advancing the cursor or counting as visible.
                if (TextUtils.isEmpty(iconName)) {
                    continue;
                }

                namesVisibleForThisIcon++;

                // The icon key, like the colors below, is looked up by index i in lists that
                // setLocation fills in step with names.
                textRenderer.setIcon(getContext(), iconGroup.iconKeys.get(i));

                nameWidth = textRenderer.measureWidth(iconName);
                // leave room for the icons of the remaining groups
                final int reservedWidth = (iconGroups.size() - 1 - c) * (iconWidth + iconMargin);
                nameEnd = isRtl ? x - nameWidth - reservedWidth : reservedWidth + (x + nameWidth);
                if (i != iconGroup.names.size() - 1) {
                    // Any name that is not the group's last also needs room for an ellipsis after
                    // it.
                    nameEnd = isRtl ? nameEnd - ellipsisWidth : nameEnd + ellipsisWidth;
                }

                // don't draw over the edge of the view
                if (nameEnd >= right || nameEnd <= 0) {
                    noMoreSpace = true;
                    // If the group's first visible name does not fit, only the icon is left.
                    // Otherwise an ellipsis is drawn in this name's place and drawing ends.
                    if (namesVisibleForThisIcon == 1) {
                        // no name for this icon fits
                        break;
                    } else {
                        iconName = ellipsis;
                        nameWidth = ellipsisWidth;
                    }
                }

                // The badge box spans the full canvas height; its horizontal extent starts at the
                // cursor and grows toward the far edge.
                textBounds.set(isRtl ? x - nameWidth : x, 0, isRtl ? x : x + nameWidth,
                        canvas.getHeight());

                textRenderer.setColors(iconGroup.colorBackground.get(i), iconGroup.colorForeground.get(i),
                        iconGroup.colorBorder.get(i));

                textRenderer.draw(canvas, iconName, textBounds);

                // The cursor is truncated to int after each badge.
                x = isRtl ? (int) (x - nameWidth) : (int) (x + nameWidth);
            }
        }
    }


    /**
     * Set a {@link Location} for this view, where it gets the list of products from.
     */
    public void setLocation(Location location) {
        // The entry list is rebuilt from scratch. A null location gives an empty ProductInfo and
        // so an empty row.
        productInfo = new ProductInfo(location);

        iconGroups.clear();

        if (productInfo != null) {
            // Add a new IconGroup for every icon
            IconGroup currentGroup = null;
            for (ProductInfo.ProductEntry entry : productInfo.entries) {
                ProductResourceProvider productIcon = new ProductResourceProvider(getContext(), entry.product);
                // A new group starts for the first entry, and for each entry with showName whose
                // icon name differs from the current group's label. Entries with showName false,
                // or with the same icon name, join the current group. showName is only true when
                // the resource key is non-null, so getIconName is non-null whenever it is compared
                // here.
                if (currentGroup == null || (entry.showName && !entry.getIconName().equals(currentGroup.label))) {
                    currentGroup = new IconGroup(productIcon.getIcon(), entry.getIconName());
                    iconGroups.add(currentGroup);
                }
                currentGroup.names.add(entry.getIconLabel());
                currentGroup.colorBackground.add(productIcon.getColor());
                currentGroup.colorForeground.add(productIcon.getForegroundColor());
                currentGroup.colorBorder.add(productIcon.getBorderColor());
                currentGroup.iconKeys.add(productIcon.getShapeResource());

            }

        }

        // Get the first available icon dimensions and use them to align the text.
        for (IconGroup group : iconGroups) {
            // The first bitmap in group order sets the size used for text alignment and reserved
            // space.
            if (group.icon != null) {
                iconWidth = group.icon.getWidth();
                iconHeight = group.icon.getHeight();
                break;
            }
        }

        // Example: an icon 30 px tall and text 24 px tall give a contentHeight of 30.
        contentHeight = Math.max(iconHeight, (int) textRenderer.totalHeight());

        // Tell android to redraw the view
        invalidate();
        // forceLayout and requestLayout make onMeasure run again with the new contentHeight.
        forceLayout();
        requestLayout();
    }

    /**
     * Stores the text size of the view. The actual height is calculated by the text height and the icon height,
     * choosing the higher of them.
     *
     * @param textSize Text size in pixels.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public static class ProductInfo {
        public final List<ProductEntry> entries = new ArrayList<>();
        public final Set<String> lineNames = new LinkedHashSet<>();
        public final Location location;

        /**
         * Walks the location's products once, building the entries list and lineNames in product
         * order.
         */
        public ProductInfo(Location location) {
            this.location = location;

            if (location == null) {
                return;
            }

            // Collect unique products
            Set<String> productKeys = new HashSet<>();
            String lastIconName = null;
            for (final Product product : location.getProducts()) {
                final ProductEntry productEntry = new ProductEntry(product);
                // Products whose icons match in name, resource key, colors and shape are treated as
                // duplicates, and only the first is kept.
                String key = (productEntry.product.getIcon().getShortText() == null ? "" : productEntry.product.getIcon().getShortText()) + "|"
                        + productEntry.product.getIcon().getResourceKey() + "|"
                        + productEntry.product.getIcon().getBackgroundColor() + "|"
                        + productEntry.product.getIcon().getForegroundColor() + "|"
                        + productEntry.product.getIcon().getBorderColor() + "|"
                        + productEntry.product.getIcon().getShapeResource();

                // Only the first product with a given key is kept. A later duplicate's name is not
                // added to lineNames even when it differs.
                if (productKeys.contains(key)) {
                    continue;
                } else {
                    productKeys.add(key);
                }

                final String lineName = product.getName();
                if (lineName != null && !lineName.isEmpty()) {
                    lineNames.add(lineName);
                }
                // An entry without an icon name is only kept when its label is non-empty.
                if (productEntry.getIconName() == null) {
                    if (!productEntry.getIconLabel().isEmpty()) {
                        entries.add(productEntry);
                    }
                } else {
                    String iconName = productEntry.getIconName();
                    boolean foundIconName = false;
                    for (ProductEntry existingProductEntry : entries) {
                        // The match looks only at earlier entries that show their name.
                        if (existingProductEntry.showName && existingProductEntry.getIconName().equals(iconName)) {
                            foundIconName = true;
                            break;
                        }
                    }

                    // Example: labels "1" (icon bus), "2" (bus), "" (tram), "3" (bus). Entry "1"
                    // is added and lastIconName becomes bus. Entry "2" matches bus and equals
                    // lastIconName, so it is added with showName false. The tram entry is new, so
                    // it is added and lastIconName becomes tram. Entry "3" matches bus but
                    // lastIconName is tram, so it keeps showName, becomes the latest, and later
                    // opens a third group.
                    if (foundIconName) {
                        if (!productEntry.getIconLabel().isEmpty()) {
                            if (productEntry.getIconName().equals(lastIconName)) {
                                productEntry.showName = false;
                            } else {
                                lastIconName = productEntry.getIconName();
                            }
                            entries.add(productEntry);
                        }
                    } else {
                        lastIconName = productEntry.getIconName();
                        entries.add(productEntry);
                    }
                }
            }
        }

        /**
         * Wraps one Product and reads its icon data. showName decides whether setLocation may
         * start a new group at this entry.
         */
        public class ProductEntry {
            public final Product product;
            public boolean showName;

            public ProductEntry(Product product) {
                this.product = product;
                // The name is shown by default only when the icon has a resource key.
                showName = product.getIcon().getResourceKey() != null;
            }

            public String getIconName() {
                return product.getIcon().getResourceKey();
            }

            /**
             * A missing short text becomes "", which the emptiness checks above rely on.
             */
            public String getIconLabel() {
                return product.getIcon().getShortText() == null ? "" : product.getIcon().getShortText();
            }
        }
    }

    /**
     * One run of entries that shares an icon. names, the three color lists and iconKeys hold one
     * element per entry, at matching indexes.
     */
    public class IconGroup {
        public final Bitmap icon;
        public final String label;
        public List<String> names = new ArrayList<>();
        public List<Integer> colorBackground = new ArrayList<>(), colorForeground = new ArrayList<>(), colorBorder =
                new ArrayList<>();
        public List<String> iconKeys = new ArrayList<>();

        public IconGroup(Drawable icon, String label) {
            Bitmap bitmap = null;
            if (icon != null) {
                bitmap = ImageUtils.toBitmap(icon);
            }
            // The scale keeps the aspect ratio. Example: a 60x40 bitmap with maxIconHeight 30 uses
            // scale 0.75 and becomes 45x30.
            if (bitmap != null && bitmap.getHeight() > maxIconHeight) {
                float scale = (float) maxIconHeight / bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            this.icon = bitmap;
            this.label = label;
        }
    }
}
