/*
 * Opens a stored connection or station table search from a route history row; a row without a
 * detail summary downloads its details instead. The tapped view must be a RelationHistoryItemView
 * whose historyItem is a RouteHistoryEntry. A JourneyRequest goes through ConnectionRequestManager
 * and a SearchSource screen, while a StationTableQuery opens through HciHelper. While a download
 * runs the row shows loading, and LoadingResetCallback clears it when the download ends.
 */
package app.ui.selection;

import android.view.View;

import app.base.AppConfig;
import app.base.ScreenHost;
import app.connection.request.ConnectionRequestManager;
import app.connection.request.JourneyRequest;
import app.privania.SearchSource;
import app.talnolor.hcihelper.HciHelper;
import app.push.DateTime;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.RouteHistoryEntry;
import app.request.p2w.P2wDownloader;
import app.request.p2w.RelationLoadCallback;
import app.search.t2.RequestParams;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableQuery;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.history.view.RelationHistoryItemView;

import history.list.adapter.HistoryAdapter;

public class RelationHistorySelectListener implements HistoryAdapter.HistoryItemClickListener<RequestParams> {
    public ScreenHost host;

    public RelationHistorySelectListener(ScreenHost host) {
        this.host = host;
    }

    @Override
    public void onItemClick(View view, HistoryEntry<RequestParams> entry) {
        // Other views are ignored. The route entry is read from the view, not from entry, and the
        // cast fails if historyItem holds another type.
        if (!(view instanceof RelationHistoryItemView)) {
            return;
        }
        RelationHistoryItemView itemView = (RelationHistoryItemView) view;
        RouteHistoryEntry routeEntry = (RouteHistoryEntry) itemView.historyItem;

        // With a detail summary the stored search opens. Otherwise, if detail info is present and
        // the row is not loading, it is downloaded.
        if (routeEntry.getDetailSummary() != null) {
            if (entry.getValue() instanceof JourneyRequest) {
                JourneyRequest request = new JourneyRequest((JourneyRequest) entry.getValue());
                request.fromHistory = true;
                // The new request starts with fromHistory true and a null date time; both may be
                // overwritten just below.
                request.setDateTime((DateTime) null, false);

                request.bvnEnabled = false;
                request.vnParameter = null;

                // if mode is search do not carry over date from the current search
                if (AppConfig.instance.getOnHistoryItemSelected() != MainConfig.HistoryItemAction.SEARCH) {
                    // ConnectionRequestManager.currentRequest must be non-null here, because its
                    // time and fromHistory are read without a check.
                    RequestParams activeRequest = ConnectionRequestManager.currentRequest;
                    request.setDateTime(activeRequest.requestTime, false);
                    request.fromHistory = activeRequest.fromHistory;
                }

                ConnectionRequestManager.setRequest(request);

                SearchSource.DefaultSearchParams params = new SearchSource.DefaultSearchParams(host);
                params.request = request;
                params.dirty = true;
                params.partial = true;
                params.show(host.getNavigationStack());
            } else if (entry.getValue() instanceof StationTableQuery) {
                StationTableQuery tableQuery = new StationTableQuery((StationTableQuery) entry.getValue());
                tableQuery.fromHistory = true;
                tableQuery.setDateTime((DateTime) null, false);

                HciHelper.openStationTable(host.getMapDialogs(), host.getNavigationStack(), host.getSettings(), tableQuery,
                        true);
            }

            // Use is recorded for every value in this branch, including values of neither type
            // that opened nothing.
            CacheRegistry.getHistoryCache().recordUse(entry.getValue());
        } else if (routeEntry.getDetailInfo() != null && !itemView.isLoading()) {
            itemView.setLoading(true);
            new P2wDownloader(host.getContext()).startDownload(routeEntry.getDetailInfo(), new LoadingResetCallback(itemView));
        }
    }

    /**
     * This is an inner class: it takes its context from the outer host, so host must be set when a
     * download starts.
     */
    public class LoadingResetCallback extends RelationLoadCallback {

        public final RelationHistoryItemView view;

        public LoadingResetCallback(RelationHistoryItemView view) {
            super(host.getContext());
            this.view = view;
        }

        @Override
        public void onCancel() {
            // Loading stops on cancel, error and finish; the reset runs on the main thread because
            // callbacks may arrive elsewhere.
            stopLoading();
        }

        @Override
        public void onError(ServiceResult result) {
            // The base class handles the error result first, and then loading is cleared.
            super.onError(result);
            stopLoading();
        }

        @Override
        public void onFinish() {
            stopLoading();
        }

        public final void stopLoading() {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(false);
                }
            });
        }
    }
}
