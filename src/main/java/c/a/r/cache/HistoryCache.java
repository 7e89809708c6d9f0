/*
 * Request history that uses RelationStore, so entries also keep either a scheduled detail request
 * or a downloaded detail result. Each put builds a new RouteEntry from the stored one, sets one of
 * the two detail fields and clears the other, stamps the current time, and adds it. This leaves at
 * most one of the two set by these methods.
 */
package c.a.r.cache;

import app.search.t2.RequestParams;
import app.request.p2w.DownloadResult;
import app.request.p2w.ScheduledRequest;
import app.util.SharedInstance;

public class HistoryCache extends RequestCache {

    public HistoryCache() {
        super(new RelationStore());
    }

    //----------------------------------------------------------------

    @Override
    public synchronized RouteHistoryEntry<RequestParams> getEntry(RequestParams connection) {
        return (RouteHistoryEntry<RequestParams>) super.getEntry(connection);
    }

    public synchronized void putRelation(DownloadResult relation) {
        // The existing entry is passed so its favourite flag carries over; the detail fields are
        // then overwritten.
        RouteEntry<RequestParams> copy = createEntry(relation.connection, getEntry(relation.connection));
        copy.detailSummary = relation;
        copy.detailInfo = null;
        copy.timestamp = SharedInstance.getInstance().currentTimeMillis();
        addEntry(copy);
    }

    public synchronized void putScheduledRequest(ScheduledRequest request) {
        RouteHistoryEntry<RequestParams> entry = getEntry(request.connection);
        // Same as putRelation with the roles swapped: the scheduled request is kept and any
        // downloaded result is dropped.
        RouteEntry<RequestParams> copy = createEntry(request.connection, entry);
        copy.detailInfo = request;
        copy.detailSummary = null;
        copy.timestamp = SharedInstance.getInstance().currentTimeMillis();
        addEntry(copy);
    }

    //----------------------------------------------------------------

    @Override
    public RouteEntry<RequestParams> createEntry(RequestParams connection, HistoryEntry<RequestParams> oldEntry) {
        // The request is copied and keyed through keyOf, so later changes to the caller's object
        // do not reach the cache.
        RequestParams copy = copyRequest(connection);
        RouteEntry<RequestParams> entry = new RouteEntry<>(keyOf(copy), copy);
        // Details, timestamp and favourite flag carry over only from a RouteEntry; any other old
        // entry gives a fresh entry.
        if (oldEntry instanceof RouteEntry<?>) {
            RouteEntry<?> route = (RouteEntry<?>) oldEntry;
            entry.setDetailInfo(route.detailInfo);
            entry.setDetailSummary(route.detailSummary);
            entry.timestamp = oldEntry.getTimestamp();
            entry.favorite = oldEntry.isFavorite();
        }
        return entry;
    }

}
