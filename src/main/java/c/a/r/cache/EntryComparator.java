/*
 * Orders history entries with favorites first, then by descending timestamp, so the newest entry
 * of each group leads.
 */
package c.a.r.cache;

import java.util.Comparator;

public class EntryComparator<T> implements Comparator<HistoryEntry<T>> {

    @Override
    public int compare(HistoryEntry<T> first, HistoryEntry<T> second) {
        if (first.isFavorite() && !second.isFavorite()) {
            return -1;
        }
        if (!first.isFavorite() && second.isFavorite()) {
            return 1;
        }

        long firstTime = first.getTimestamp();
        long secondTime = second.getTimestamp();
        long diffTime = secondTime - firstTime;
        // Example: first at 100, second at 200 gives 100, so first sorts after.
        if (diffTime > 0) {
            return 1;
        }
        if (diffTime < 0) {
            return -1;
        }
        return 0;
    }
}
