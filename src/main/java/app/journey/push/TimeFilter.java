/*
 * Holds a parsed weekday mask and a list of time ranges and builds PushAboImpl items from them.
 * TimeRange stores "24:00" as "23:59" and converts its strings to DateTime values. It passes a
 * different first argument to DateTime.fromTalnolorTime when the end precedes the start.
 */
package app.journey.push;

import app.push.DateTime;
import app.push.PushAboImpl;

import java.util.ArrayList;
import java.util.List;

public final class TimeFilter {

    public static final boolean[] DEFAULT_DAYS = {true, true, true, true, true, true, true};

    public String daysSpec = null;
    public List<TimeRange> timeRanges = new ArrayList<>();

    /**
     * The weekdays array is assigned by reference. A null range leaves the start and end times
     * unset.
     */
    public final PushAboImpl createItem(final String subscriptionUrl, final boolean[] weekdays, final TimeRange tr) {
        PushAboImpl item = new PushAboImpl();
        item.subscriptionUrl = subscriptionUrl;
        item.weekdays = weekdays;
        item.customerId = "ACTIVE";
        if (tr != null) {
            item.startTime = tr.getStart();
            item.endTime = tr.getEnd();
        }
        return item;
    }

    public final boolean[] getDays() {
        if (daysSpec == null) {
            return null;
        }
        boolean[] r = new boolean[7];
        // Characters other than '1' give false. A mask shorter than seven leaves the remaining
        // days false, and one longer than seven throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < daysSpec.length(); i++) {
            r[i] = daysSpec.charAt(i) == '1';
        }
        return r;
    }

    public static class TimeRange {
        public TimeRange(String from, String to) {
            this.from = !from.equals("24:00") ? from : "23:59";
            this.to = !to.equals("24:00") ? to : "23:59";
        }
        public final String from;
        public final String to;

        public DateTime getStart() {
            // "07:30" becomes the number 730 before conversion.
            int start = Integer.parseInt(from.replace(":", ""));
            DateTime dt = DateTime.fromTalnolorTime(0, start);
            if (from.equals("23:59"))
                dt.setField(13, 59);
            return dt;
        }

        public DateTime getEnd() {
            int start = Integer.parseInt(from.replace(":", ""));
            int end = Integer.parseInt(to.replace(":", ""));
            // A range such as 22:00 to 06:00 compares 2200 with 600 and passes 1 instead of 0 as
            // the first argument.
            DateTime dt = DateTime.fromTalnolorTime(start > end ? 1 : 0, end);
            if (to.equals("23:59"))
                dt.setField(13, 59);
            return dt;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (TimeRange.class != obj.getClass())
                return false;
            // Comparison goes through toString, which maps 23:59 back to 24:00, so a range given
            // with 24:00 equals the same range given with 23:59.
            return this.toString().equals(obj.toString());
        }

        @Override
        public String toString() {
            return (from.equals("23:59") ? "24:00" : from) + ";" + (!to.equals("23:59") ? to : "24:00");
        }
    }
}
