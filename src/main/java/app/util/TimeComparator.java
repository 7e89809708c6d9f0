package app.util;

import app.aggregation.EntryAggregation;
import app.format.UiHelpers;

import java.util.Comparator;

public class TimeComparator implements Comparator<EntryAggregation> {

    public boolean realtime;
    public boolean reverse;

    @Override
    public int compare(EntryAggregation o1, EntryAggregation o2) {
        // A null entry, or one without a first message, sorts before the other. When both are
        // null or without a first message, they compare as equal.
        if ((o1 == null || o1.firstMessage() == null) && (o2 == null || o2.firstMessage() == null)) return 0;
        if (o1 == null || o1.firstMessage() == null) return -1;
        if (o2 == null || o2.firstMessage() == null) return 1;
        Long time1 = UiHelpers.getScheduledTimeMillis(o1.firstMessage(), reverse, realtime);
        Long time2 = UiHelpers.getScheduledTimeMillis(o2.firstMessage(), reverse, realtime);
        // Unboxing fails if the helper returns null.
        return time1.compareTo(time2);
    }

}
