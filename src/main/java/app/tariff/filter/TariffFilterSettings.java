/*
 * Works out the starting option of every filter in a tariff config and stores it in a map keyed by
 * filter category. A persistent filter uses the value from the "tariff_filter_defaults" store when
 * it is one of the filter's options. Otherwise the filter's default option is used, or its first
 * option when the default isn't valid. selectedIndex turns a map entry back into a position within
 * the filter's options.
 */
package app.tariff.filter;

import app.storage.KeyValueStore;
import app.storage.StorageManager;

import de.talnolor.tariff.filters.config.TariffFilter;
import de.talnolor.tariff.filters.config.TariffFilterConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TariffFilterSettings {
    public final KeyValueStore preferences = StorageManager.openStore("tariff_filter_defaults");
    public final Map<String, String> selectedOptions = new HashMap<>();

    public TariffFilterSettings(TariffFilterConfig config) {
        for (List<TariffFilter> filterGroup : config.filters) {
            for (TariffFilter filter : filterGroup) {
                // Entries are keyed by category, so when two filters share a category the later
                // one overwrites the earlier one.
                String key = filter.category;
                String value = null;
                if (filter.persistent) {
                    value = preferences.getString(key);
                    if (!filter.options.contains(value)) {
                        // ignore invalid data
                        value = null;
                    }
                }
                if (value == null) {
                    value = filter.defaultOption;
                    if (!filter.options.contains(value)) {
                        // ignore invalid default option
                        value = filter.options.get(0);
                    }
                }
                selectedOptions.put(key, value);
            }
        }
    }

    public int selectedIndex(TariffFilter filter) {
        // Returns -1 when the category has no entry or its value isn't in this filter's options.
        return filter.options.indexOf(selectedOptions.get(filter.category));
    }
}
