/*
 * Search source over the location history. stationsOnly picks either the main-locations or the
 * all-locations repository, and HistorySearchTask filters that repository's entries for each
 * query.
 */
package app.locationsearch;

import android.content.Context;

import c.a.r.cache.HistoryRegistry;
import c.a.r.cache.HistoryRepository;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;

public class HistoryLocationSearch extends LocationSearch {

    public final int maxHistoryResults = MainConfig.instance.settings.getInt("LOCATION_SEARCH_MAX_HISTORY_RESULTS", 4);
    public final HistoryRepository<Location> historyProvider;

    public HistoryLocationSearch(Context context, boolean stationsOnly) {
        // A minimum query length of 0 lets even an empty query run, which lists history right
        // away.
        super(context, 100, 0, stationsOnly, true);

        historyProvider = stationsOnly ? HistoryRegistry.getMainLocations() : HistoryRegistry.getAllLocations();
    }

    @Override
    public LocationSearch.SearchTask createTask() {
        return new HistorySearchTask(this);
    }
}
