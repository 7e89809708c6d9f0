/*
 * Implements PushPrefs with no data. Every count and int value is 0, every string and time lookup
 * is null, and getKeys returns a new empty Vector on each call.
 */
package app.push;

import java.util.Vector;

public class EmptyInfo implements PushPrefs {
    public int getCount(String key) {
        return 0;
    }

    public String getDisplayValue(String key) {
        return null;
    }

    public int getIntValue(String key) {
        return 0;
    }

    public String getStringAt(String key, int position) {
        return null;
    }

    public DateTime getTimeAt(String key, int position) {
        return null;
    }

    public DateTime getTimeOf(String key, int index) {
        return null;
    }

    public Vector<String> getKeys() {
        return new Vector<>(0);
    }
}
