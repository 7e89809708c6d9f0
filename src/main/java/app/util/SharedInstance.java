/*
 * A single lazily created source of the current time and of a default-zone calendar, so callers
 * ask one shared object instead of the system directly.
 */
package app.util;

import java.util.Calendar;

public class SharedInstance {
    public static SharedInstance instance;

    public static SharedInstance getInstance() {
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }

    /**
     * The clock of the app (see app.push.DateTime).
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public Calendar getCalendar() {
        return Calendar.getInstance();
    }
}
