/*
 * Adapts an icon record and its product, either of which may be null, to the Icon interface. The
 * constructor fixes both texts once. The short text prefers the icon's short text, then the
 * product's short name, then the resolveText fallback; the long text always comes from
 * resolveText. Colors, shape, style and z-index are read from the icon on each call and fall back
 * to 0 or null when there is no icon.
 */
package app.talnolor.convert;

import app.push.Icon;
import app.push.ProductLineUtils;
import app.push.ShapeType;

import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIShapeType;

import app.convert.ConverterUtils;

public class ProductIcon implements Icon
{
    public HCIIcon icon;
    public String displayText;

    public String altText;

    /**
     * Example: an icon without short text and a product with a short name give that short name as
     * display text, while altText still prefers the icon's long text.
     */
    public ProductIcon(HCIIcon icon, HCIProduct prod)
    {
        this.icon = icon;

        if (icon != null && icon.getTxtS() != null) {
            displayText = icon.getTxtS();
        } else if (prod != null && prod.getNameS() != null) {
            displayText = prod.getNameS();
        } else {
            displayText = resolveText(icon, prod);
        }

        altText = resolveText(icon, prod);
    }

    /**
     * Returns the icon's long text when it is set, else the product name even if that is null, and
     * null only when there is neither icon text nor a product.
     */
    public static String resolveText(HCIIcon icon, HCIProduct prod)
    {
        if (icon != null && icon.getTxt() != null) {
            return icon.getTxt();
        }

        if (prod != null) {
            return prod.getName();
        }

        return null;
    }

    @Override
    public String getShortText() {
        return displayText;
    }

    @Override
    public String getResourceKey() {
        return icon != null ? icon.getRes() : null;
    }

    @Override
    public int getForegroundColor() {
        return icon != null ? ConverterUtils.toColor(icon.getFg()) : 0;
    }

    @Override
    public int getBackgroundColor() {
        return icon != null ? ConverterUtils.toColor(icon.getBg()) : 0;
    }

    @Override
    public String getLongText() {
        return altText;
    }

    @Override
    public int getBorderColor() {
        return icon != null ? ConverterUtils.toColor(icon.getBrd()) : 0;
    }

    /**
     * An explicit shape resource wins over the shape enum; the enum's toString is the fallback.
     */
    @Override
    public String getShapeResource() {
        if (icon == null) {
            return null;
        }

        if (icon.getShpRes() != null) {
            return icon.getShpRes();
        } else if (icon.getShp() != null) {
            return icon.getShp().toString();
        }

        return null;
    }

    @Override
    public ShapeType getStyle() {
        // Stays null only without an icon; an icon with no shape, or one whose ordinal is above 2,
        // yields Unknown.
        ShapeType shapeStyle = null;

        if (icon != null) {
            HCIShapeType shapeType = icon.getShp();
            shapeStyle = ShapeType.Unknown;

            if (shapeType != null) {
                // matched by the declaration order of HCIShapeType
                switch (shapeType.ordinal()) {
                    case 0:
                        shapeStyle = ShapeType.Circle;
                        break;
                    case 1:
                        shapeStyle = ShapeType.Rectangle;
                        break;
                    case 2:
                        shapeStyle = ShapeType.Resource;
                        break;
                }
            }
        }

        return shapeStyle;
    }

    @Override
    public int getZIndex() {
        return icon != null && icon.getZIdx() != null ? icon.getZIdx() : 0;
    }

    /**
     * Equality and hash both go through ProductLineUtils, so any Icon can equal a ProductIcon.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Icon) {
            return ProductLineUtils.sameProductLine(this, (Icon) obj);
        }

        return false;
    }

    /**
     * Must stay paired with equals so that icons equal under ProductLineUtils share a hash, as
     * hash-based collections require.
     */
    @Override
    public int hashCode() {
        return ProductLineUtils.hashProductLine(this);
    }
}
