/*
 * Declares key-based access to values, labels and lookups, plus key listing and size.
 */
package app.push;

import java.util.List;

public interface LabelSource {
    List<String> getKeys();

    String lookup(String key);

    int getSize();

    String getValue(String key);

    String getLabel(String key);

    /**
     * PushAboImpl по ключу
     */
    List<PushAboImpl> getEntries(String key);
}
