/*
 * Compares Integer indices into the owning RouteDiagram's products data, casting it to DiagramData
 * for each width lookup.
 */
package app.util;

import de.talnolor.ui.view.BarGraphProductsView;

import java.util.Comparator;

/**
 * Orders segment indices by segment width, then by content width, both ascending.
 */
public class ProductOrderComparator implements Comparator {
    public final RouteDiagram owner;

    public ProductOrderComparator(RouteDiagram owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        Integer indA = (Integer) first;
        Integer indB = (Integer) second;
        int wA = ((RouteDiagram.DiagramData) owner.products).getSegmentWidth(indA);
        int wB = ((RouteDiagram.DiagramData) owner.products).getSegmentWidth(indB);
        // Widths 30 and 50 give -20, so index A sorts first; equal widths fall back to content
        // width, and when both are equal the result is 0.
        int c = wA - wB;
        if (c == 0) {
            c = ((RouteDiagram.DiagramData) owner.products).getContentWidth(indA)
                    - ((RouteDiagram.DiagramData) owner.products).getContentWidth(indB);
        }
        return c;

    }
}
