/*
 * Request history entry that also exposes a scheduled detail request and a downloaded detail
 * result.
 */
package c.a.r.cache;

import app.search.t2.RequestParams;
import app.request.p2w.DownloadResult;
import app.request.p2w.ScheduledRequest;

public interface RouteHistoryEntry<T extends RequestParams> extends HistoryEntry<T> {

    ScheduledRequest getDetailInfo();

    DownloadResult getDetailSummary();
}
