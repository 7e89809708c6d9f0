/*
 * History item for a request that holds at most one of two detail forms through its setters:
 * setting a non-null scheduled request clears the download result and vice versa.
 */
package c.a.r.cache;

import app.search.t2.RequestParams;
import app.request.p2w.DownloadResult;
import app.request.p2w.ScheduledRequest;

public class RouteEntry<T extends RequestParams> extends HistoryItem<T> implements RouteHistoryEntry<T> {

    public ScheduledRequest detailInfo;
    public DownloadResult detailSummary;

    public RouteEntry(String key, T value) {
        super(key, value);
    }

    @Override
    public ScheduledRequest getDetailInfo() {
        return detailInfo;
    }

    @Override
    public DownloadResult getDetailSummary() {
        return detailSummary;
    }

    /**
     * Returns this for chaining.
     */
    public RouteEntry<T> setDetailInfo(ScheduledRequest detailInfo) {
        this.detailInfo = detailInfo;
        // Passing null clears only this field and leaves the other one unchanged.
        if (detailInfo != null)
            detailSummary = null;
        return this;
    }

    public RouteEntry<T> setDetailSummary(DownloadResult detailSummary) {
        this.detailSummary = detailSummary;
        if (detailSummary != null)
            detailInfo = null;
        return this;
    }
}
