/*
 * Orders RouteDiagram candidates by ascending penalty; the constructor argument is ignored.
 */
package app.util;

import java.util.Comparator;

public class RankComparator implements Comparator {
    public RankComparator(RouteDiagram routeDiagram) {
    }

    @Override
    public int compare(Object first, Object second) {
        RouteDiagram.Candidate firstCandidate = (RouteDiagram.Candidate) first;
        RouteDiagram.Candidate secondCandidate = (RouteDiagram.Candidate) second;
        // Penalties 3 and 7 give -4, so the first candidate sorts earlier.
        return firstCandidate.penalty - secondCandidate.penalty;
    }
}
