package app.aggregation;

/**
 * Refers either to an aggregation or to a plain int value.
 */
public class AggregationSource {
    /**
     * Stays at Integer.MIN_VALUE when built from an aggregation, which marks the aggregation
     * variant.
     */
    public int value = Integer.MIN_VALUE;
    public EntryAggregation aggregation;

    public AggregationSource(int hash) {
        this.value = hash;
    }

    public AggregationSource(EntryAggregation aggregation) {
        this.aggregation = aggregation;
    }
}
