/*
 * Sorts EntryAggregation instances by forwarding each comparison to compareWith, using the
 * realtime flag fixed once in the constructor.
 */
package app.aggregation;

import java.util.Comparator;

public final class AggregationComparator implements Comparator<EntryAggregation> {

    public final boolean useRealtime;

    public AggregationComparator(boolean useRealtime) {
        this.useRealtime = useRealtime;
    }

    @Override
    public int compare(EntryAggregation a, EntryAggregation b) {
        return a.compareWith(b, useRealtime);
    }
}
