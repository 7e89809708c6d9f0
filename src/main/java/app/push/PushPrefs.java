/*
 * Looks up preference values by key: display text, integers, indexed strings and times, per-key
 * counts and the list of keys.
 */
package app.push;

import java.util.Vector;

public interface PushPrefs {

    Vector<String> getKeys();

    String getDisplayValue(String key);

    String getStringAt(String key, int index);

    int getIntValue(String key);

    DateTime getTimeAt(String key, int index);

    DateTime getTimeOf(String key, int index);

    int getCount(String key);
}
