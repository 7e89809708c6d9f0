package app.util;

import java.util.Comparator;

/**
 * Sorts candidates by ascending penalty; the diagram argument is not used.
 */
public class RankComparator implements Comparator {
    public RankComparator(RouteDiagram routeDiagram) {
    }

    @Override
    public int compare(Object first, Object second) {
        RouteDiagram.Candidate ca1 = (RouteDiagram.Candidate) first;
        RouteDiagram.Candidate ca2 = (RouteDiagram.Candidate) second;
        return ca1.penalty - ca2.penalty;
    }
}
