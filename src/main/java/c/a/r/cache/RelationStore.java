/*
 * Extends FavoriteStore with its own pair of stores, and also saves detail data per entry. A
 * detail request is kept as its URL and ready time, and a downloaded result as raw bytes. On
 * loading, a stored result takes precedence, and the detail request is then dropped.
 */
package c.a.r.cache;

import app.push.DateTime;
import app.search.t2.RequestParams;
import app.request.p2w.DownloadResult;
import app.request.p2w.ScheduledRequest;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

public class RelationStore extends FavoriteStore {

    @Override
    public void saveEntry(final HistoryEntry<RequestParams> entry) {
        // The base fields are posted first, then the detail fields. Both tasks run on the same
        // handler in the order they were posted.
        super.saveEntry(entry);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (entry instanceof RouteHistoryEntry<?>) {
                    RouteHistoryEntry<?> routeEntry = (RouteHistoryEntry<?>) entry;

                    String key = entry.getKey();
                    // URL and READY_TIME are written or removed together, and loadEntry needs both
                    // to rebuild the request.
                    if (routeEntry.getDetailInfo() != null) {
                        getDataStore().put(key + "URL", routeEntry.getDetailInfo().url);
                        getDataStore().put(key + "READY_TIME", "" + routeEntry.getDetailInfo().time.getMillis());
                    } else {
                        getDataStore().remove(key + "URL");
                        getDataStore().remove(key + "READY_TIME");
                    }

                    // The payload is stored as raw bytes under key + "RELATION" and removed when
                    // the entry has no result.
                    if (routeEntry.getDetailSummary() != null) {
                        getDataStore().putBytes(key + "RELATION", routeEntry.getDetailSummary().payload);
                    } else {
                        getDataStore().remove(key + "RELATION");
                    }
                }
            }
        };
        HistoryHandler.handler.post(r);
    }

    @Override
    public KeyValueStore getDataStore() {
        return StorageManager.openStore("relation_data");
    }

    @Override
    public KeyValueStore getRequestStore() {
        return StorageManager.openStore("relation_rp");
    }

    @Override
    public HistoryEntry<RequestParams> loadEntry(String key) {
        HistoryEntry<RequestParams> entry = super.loadEntry(key);
        if (entry != null) {
            RouteEntry<RequestParams> copy = new RouteEntry<>(entry.getKey(), entry.getValue());
            KeyValueStore store = getDataStore();

            // The ready time is stored as milliseconds and parsed back into a DateTime.
            if (store.contains(key + "URL") && store.contains(key + "READY_TIME")) {
                String url = store.getString(key + "URL");

                DateTime date = new DateTime();
                date.setMillis(Long.parseLong(store.getString(key + "READY_TIME")));

                copy.detailInfo = new ScheduledRequest(entry.getValue(), url, date);
                copy.detailSummary = null;
            }

            // Checked after the detail request, so a stored result replaces it and detailInfo ends
            // up null.
            if (store.contains(key + "RELATION")) {
                DownloadResult relation = new DownloadResult(entry.getValue());
                relation.payload = store.getBytes(key + "RELATION");
                copy.detailSummary = relation;
                copy.detailInfo = null;
            }
            return copy;
        }
        return null;
    }

}
