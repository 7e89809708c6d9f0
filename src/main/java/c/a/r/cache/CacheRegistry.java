/*
 * Holds lazily created, process-wide caches. One HistoryCache is the single source. The relation
 * and history-list caches are filtered views over it, split by request type, so all three share
 * the same entries and storage. Each getter creates its object on first call and returns the same
 * instance afterwards.
 */
package c.a.r.cache;

import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;

public class CacheRegistry {

    public static HistoryCache historyCache;
    public static HistoryRepository<RequestParams> relationCache;
    public static HistoryRepository<RequestParams> historyListCache;

    public static HistoryRepository<RequestParams> getRelationCache() {
        if (CacheRegistry.relationCache == null) {
            // Passes only entries whose stored request is a JourneyRequest, so this view lists
            // connection searches.
            class Filter implements FilteredHistory.Filter<RequestParams> {
                @Override
                public boolean accept(HistoryEntry<RequestParams> value) {
                    return value.getValue() instanceof JourneyRequest;
                }
            }
            Filter filter = new Filter();

            // The filtered view wraps the shared history cache rather than its own storage, so it
            // sees entries added through any of these caches.
            CacheRegistry.relationCache = new FilteredHistory<>(getHistoryCache(), filter);
        }
        return CacheRegistry.relationCache;
    }

    public static HistoryCache getHistoryCache() {
        if (CacheRegistry.historyCache == null) {
            CacheRegistry.historyCache = new HistoryCache();
        }
        return CacheRegistry.historyCache;
    }

    public static HistoryRepository<RequestParams> getHistoryListCache() {
        if (CacheRegistry.historyListCache == null) {
            class Filter implements FilteredHistory.Filter<RequestParams> {
                @Override
                public boolean accept(HistoryEntry<RequestParams> value) {
                    return value.getValue() instanceof StationTableQuery;
                }
            }
            // This view passes only StationTableQuery entries, the counterpart of the relation
            // view.
            CacheRegistry.historyListCache = new FilteredHistory<>(getHistoryCache(), new Filter());
        }
        return CacheRegistry.historyListCache;
    }

    public static RouteHistoryEntry<RequestParams> findEntry(RequestParams connection) {
        // Looks the request up in the shared history cache; the lookup goes through
        // HistoryCache.getEntry.
        return getHistoryCache().getEntry(connection);
    }

}
