/*
 * Orders EntryAggregation instances by forwarding each comparison to compareWith, with the
 * realtime flag chosen once when the comparator is built.
 */
package app.aggregation;

import java.util.Comparator;

public final class AggregationOrderComparator implements Comparator<EntryAggregation> {
    public final boolean useRealtime;

    public AggregationOrderComparator(boolean useRealtime) {
        this.useRealtime = useRealtime;
    }

    @Override
    public int compare(EntryAggregation a, EntryAggregation b) {
        return a.compareWith(b, useRealtime);
    }
}
