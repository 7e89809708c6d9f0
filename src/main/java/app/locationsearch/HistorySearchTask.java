/*
 * On the timer thread, scans the owner's history entries in stored order. Entries whose name
 * matches every query word become history suggestions, each tagged with its index in that list.
 */
package app.locationsearch;

import c.a.r.cache.HistoryEntry;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

import java.util.List;

public class HistorySearchTask extends LocationSearch.SearchTask {
    public final HistoryLocationSearch owner;

    public HistorySearchTask(HistoryLocationSearch owner) {
        owner.super();
        this.owner = owner;
    }

    @Override
    public void search(String query, GeoPoint origin) {
        setLoading(true);

        SuggestionList list = new SuggestionList(owner.context);

        List<HistoryEntry<Location>> location_history = owner.historyProvider.getEntries();
        for (int i = 0; i < location_history.size(); i++) {
            Location location = location_history.get(i).getValue();
            // With stationsOnly set, anything not of type TYP_STATION is dropped even if its name
            // matches.
            boolean skip = owner.stationsOnly && location.getType() != Location.TYP_STATION;

            if (skip || !LocationSearch.matchesAllWords(query, location.getName()))
                continue;

            list.add(new SuggestionItem(owner.context, location, SuggestionItem.SuggestionType.HISTORY, i));


            // The cap applies only to a non-empty query, so an empty query lists all entries. A
            // configured maximum below 1 never equals the size after an add, so it caps nothing.
            if (!query.isEmpty() && list.size() == owner.maxHistoryResults)
                break;
        }

        setLoading(false);
        if (!cancelled) owner.results.postValue(list);
    }
}
