/*
 * Orders Lane objects ascending by the millisecond time from UiHelpers.getScheduledTimeMillis,
 * passing the realtime and reverse flags through unchanged.
 */
package app.util;

import app.format.UiHelpers;
import app.push.Lane;

import java.util.Comparator;

public class RouteTimeComparator implements Comparator<Lane> {

    public boolean realtime;
    public boolean reverse;

    @Override
    public int compare(Lane o1, Lane o2) {
        long first = UiHelpers.getScheduledTimeMillis(o1, reverse, realtime);
        long second = UiHelpers.getScheduledTimeMillis(o2, reverse, realtime);
        return Long.valueOf(first).compareTo(second);
    }
}
