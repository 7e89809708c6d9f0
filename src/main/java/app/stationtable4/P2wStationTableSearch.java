/*
 * Builds a station table offline from a binary payload that the route history cache holds for the
 * same query. The payload is looked up at construction and again from buildResult until it is
 * found. When none exists, buildResult reports the search mode as impossible. Each task parses the
 * payload into a SectionList on a background thread, stores it as the search's journeys and
 * reports completion. Any exception from parsing is reported as P2W_FAILED.
 */
package app.stationtable4;

import android.content.Context;

import app.journey.binary.BinaryReader;
import app.journey.binary.SectionList;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.RouteHistoryEntry;
import app.search.t2.BackgroundTask;
import app.search.t2.CancellableTask;
import app.search.t2.ServiceResult;
import app.request.p2w.DownloadResult;
import app.util.IconKeyProvider;

public class P2wStationTableSearch
        extends StationTableSearchBase {

    public final IconKeyProvider store;
    public DownloadResult stationCache;

    public P2wStationTableSearch(Context context, StationTableQuery query) {
        super(context, query);
        this.store = new IconKeyProvider(context);
        loadStationCache();
    }

    @Override
    public CancellableTask createTask(boolean departure) {
        return new BackgroundTask() {
            public StationTableBoundTask boundTask = P2wStationTableSearch.this.new StationTableBoundTask(departure);

            @Override
            public void onSuccess(Object result) {
                // The search's journeys are replaced before onFinish, so listeners receive the new
                // list.
                journeys = (SectionList) result;
                boundTask.onFinish();
            }

            @Override
            public Object doInBackground() throws Exception {
                // Precondition: stationCache is non-null, which is the case whenever buildResult
                // reports NONE.
                BinaryReader reader = new BinaryReader(stationCache.payload);
                reader.dataChecked = true;
                return new SectionList(query, reader, store);
            }

            @Override
            public void onError(Exception exception) {
                boundTask.onError(new ServiceResult(ServiceResult.Status.P2W_FAILED, null));
            }
        };
    }

    @Override
    public ServiceResult buildResult() {
        loadStationCache();
        return new ServiceResult(stationCache == null ? ServiceResult.Status.REQUEST_SEARCHMODE_IMPOSSIBLE : ServiceResult.Status.NONE, null);
    }

    public final void loadStationCache() {
        // Once a payload is found it is kept. A lookup that misses is retried on the next call.
        if (stationCache != null) {
            return;
        }
        RouteHistoryEntry entry = CacheRegistry.findEntry(query);
        stationCache = entry == null ? null : entry.getDetailSummary();
    }

    @Override
    public boolean isRemote() {
        return true;
    }
}
