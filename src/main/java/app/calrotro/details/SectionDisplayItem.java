/*
 * Base for rows that stand for a ride, walk or transfer. The upper line, the marker and the lower
 * line all use the icon's product code as color, and both lines use its line style. Stop rows
 * borrow these values from their neighbours, so a ride's color also reaches its stop markers.
 */
package app.calrotro.details;

import app.util.ProductIcon;

import de.talnolor.data.TalnolorDataTypes.LineStyle;

public abstract class SectionDisplayItem extends ConnectionListItem {
    public ProductIcon display;

    public SectionDisplayItem(ProductIcon display) {
        this.display = display;
    }

    @Override
    public int getLowerLineColor() {
        return display.getProductCode();
    }

    @Override
    public int getMarkerColor() {
        return display.getProductCode();
    }

    @Override
    public int getUpperLineColor() {
        return display.getProductCode();
    }

    @Override
    public LineStyle getUpperLineStyle() {
        return display.getLineStyle();
    }

    @Override
    public LineStyle getLowerLineStyle() {
        return display.getLineStyle();
    }
}
