package app.util;

import java.util.Comparator;
import java.util.List;

/**
 * Helper Comparator which sorts elements by their "index" in the given list.
 * Elements missing from the list come first; two missing elements are compared naturally.
 */
public class IndexComparator<T extends Comparable<T>> implements Comparator<T> {
    public final List<T> order;

    public IndexComparator(List<T> order) {
        this.order = order;
    }

    @Override
    public int compare(T a, T b) {
        // indexOf is linear, so each comparison costs time in proportion to the list size.
        int indexA = order.indexOf(a);
        int indexB = order.indexOf(b);

        // Only when both are missing is natural order used; a missing element gets index -1 and
        // sorts before any listed one.
        if (indexA == -1 && indexB == -1) {
            return a.compareTo(b);
        }

        // Example: indices 2 and 5 give -3, so the first sorts earlier.
        return indexA - indexB;
    }
}
