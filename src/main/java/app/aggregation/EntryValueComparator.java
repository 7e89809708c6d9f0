/*
 * Orders map entries by the natural ordering of their values. The values must be mutually
 * Comparable, or the cast throws.
 */
package app.aggregation;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Comparator<Map.Entry> {
    @Override
    public int compare(Map.Entry o1, Map.Entry o2) {
        return ((Comparable) o1.getValue()).compareTo(o2.getValue());
    }
}
