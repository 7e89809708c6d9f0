package app.util;

import de.talnolor.ui.view.BarGraphProductsView;

import java.util.Comparator;

/**
 * Orders segment indices by segment width, then by content width, both ascending; owner.products
 * must be a DiagramAdapter or the cast fails.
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
        int wA = ((BarGraphProductsView.DiagramAdapter) owner.products).getSegmentWidth(indA);
        int wB = ((BarGraphProductsView.DiagramAdapter) owner.products).getSegmentWidth(indB);
        // Plain subtraction; this relies on widths being small enough that the difference cannot
        // overflow.
        int c = wA - wB;
        if (c == 0) {
            c = ((BarGraphProductsView.DiagramAdapter) owner.products).getContentWidth(indA)
                    - ((BarGraphProductsView.DiagramAdapter) owner.products).getContentWidth(indB);
        }
        return c;

    }
}
