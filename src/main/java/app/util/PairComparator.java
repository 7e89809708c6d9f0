/*
 * Sorts route diagram sections with the diagram's isRatioGreater test on width and end. The
 * section with the greater ratio sorts first, and sections where neither test holds compare equal.
 */
package app.util;

import java.util.Comparator;

/**
 * Orders sections by the isRatioGreater relation of the given diagram
 */
public class PairComparator implements Comparator<RouteDiagram.Section> {
    public final RouteDiagram sorter;

    public PairComparator(RouteDiagram sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(RouteDiagram.Section a, RouteDiagram.Section b) {
        if (sorter.isRatioGreater(a.width, a.end, b.width, b.end)) {
            return -1;
        } else if (sorter.isRatioGreater(b.width, b.end, a.width, a.end)) {
            return 1;
        } else {
            return 0;
        }
    }
}
