/*
 * byMillis maps each duration back to its constant. The leading 1000L makes each product a long,
 * so YEAR's 31,536,000,000 ms, which is beyond int range, does not overflow.
 */
package app.map.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Named durations in milliseconds; YEAR is 365 days.
 */
public enum TimeInterval {

    SECOND(1000L), MINUTE(60000L), HOUR(3600000L), DAY(1000L * 60 * 60 * 24), WEEK(1000L * 60 * 60 * 24 * 7), YEAR(1000L * 60 * 60 * 24 * 365);

    public final long millis;

    private TimeInterval(long millis) {
        this.millis = millis;
    }

    public static Map<Long, TimeInterval> byMillis = new HashMap<>();

    static {
        for (TimeInterval value : values()) {
            byMillis.put(value.millis, value);
        }
    }

}
