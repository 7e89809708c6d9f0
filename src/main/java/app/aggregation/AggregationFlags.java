package app.aggregation;

/**
 * Metadata for an EntryAggregation.
 * Contains information about whether to sort by departure or arrival times.
 */
public class AggregationFlags {
    /**
     * Read by EntryAggregation: departure becomes the comparator's realtime flag, arrival its
     * reverse flag.
     */
    public boolean departure, arrival;
}
