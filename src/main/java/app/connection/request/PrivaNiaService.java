/*
 * Serves connections from a cached entry found for the journey request, not from a live search.
 * ensureSession looks the entry up and keeps its detail summary as session; buildResult reports
 * NONE when one exists and REQUEST_SEARCHMODE_IMPOSSIBLE otherwise. scrollDown runs SearchTask on
 * the executor, which reads session.payload into a PlnConnectionHolder and stores it as
 * searchParams. searchLast and scrollUp then run ScrollTask, which extends that holder, so they do
 * nothing until a scrollDown has succeeded. search, searchFirst and searchFrom only send onCancel,
 * while refreshAll, cancelSearch and loadPage throw.
 */
package app.connection.request;

import android.content.Context;
import android.util.Log;

import app.push.Connection;
import app.push.DateTime;
import app.push.RouteKey;
import app.journey.binary.BinaryReader;
import app.journey.binary.PlnConnectionHolder;
import c.a.r.cache.CacheRegistry;
import c.a.r.cache.RouteHistoryEntry;
import app.search.t2.BackgroundTask;
import app.search.t2.ListenerHub;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.request.p2w.DownloadResult;
import app.talnolor.hcihelper.HciHelper;
import app.util.AppUtils;
import app.util.IconKeyProvider;

public class PrivaNiaService extends SearchController {
    public final JourneyRequest requestService;
    public final IconKeyProvider cache;
    /**
     * Stays null until a cache entry is found; each buildResult retries the lookup while it is
     * null.
     */
    public DownloadResult session;

    public PrivaNiaService(Context context, JourneyRequest requestService) {
        cache = new IconKeyProvider(context);
        this.requestService = requestService;
        ensureSession();
    }

    @Override
    public void search(Connection connection) {
        // A fresh Broadcaster is made for each call, and onCancel is sent through it on the main
        // thread, blocking until it is done.
        ResponseListener hub = new ListenerHub.Broadcaster();
        AppUtils.runOnMainThreadBlocking(hub::onCancel);
    }

    @Override
    public ServiceResult buildResult() {
        ensureSession();
        return new ServiceResult(
                session != null ? ServiceResult.Status.NONE : ServiceResult.Status.REQUEST_SEARCHMODE_IMPOSSIBLE,
                null);
    }

    @Override
    public void searchFirst() {
        ResponseListener hub = new ListenerHub.Broadcaster();
        AppUtils.runOnMainThreadBlocking(hub::onCancel);
    }

    @Override
    public void searchLast() {
        // Scrolling needs the holder stored by a successful SearchTask; before that, the call
        // returns quietly.
        if (searchParams == null) {
            return;
        }
        getExecutor().execute(new ScrollTask(true));
    }

    @Override
    public void scrollUp() {
        if (searchParams == null) {
            return;
        }
        getExecutor().execute(new ScrollTask(false));
    }

    @Override
    public void scrollDown() {
        // buildResult runs first so the session lookup is retried. If it still fails, P2W_FAILED
        // is published through HciHelper and no task is queued.
        ServiceResult result = buildResult();
        if (result.hasError()) {
            HciHelper.notifyListener(new SearchCommand(), new ServiceResult(ServiceResult.Status.P2W_FAILED, null));
            return;
        }
        getExecutor().execute(new SearchTask());
    }

    public final void ensureSession() {
        // Once a session is found it is kept and never looked up again. With no request service,
        // it stays null.
        if (session != null) {
            return;
        }

        RouteHistoryEntry entry = null;
        if (requestService != null) {
            entry = CacheRegistry.findEntry(requestService);
        }
        session = entry != null ? entry.getDetailSummary() : null;
    }

    @Override
    public void refreshAll() {
        throw new UnsupportedOperationException("Search first connection not implemented.");
    }

    @Override
    public void cancelSearch() {
        throw new UnsupportedOperationException("Search last connection not implemented.");
    }

    @Override
    public void searchFrom(Connection connection, DateTime whenIsReadyToTravel) {
        ResponseListener hub = new ListenerHub.Broadcaster();
        AppUtils.runOnMainThreadBlocking(hub::onCancel);
    }

    @Override
    public void searchFromWithOptions(Connection connection, DateTime whenIsReadyToTravel, RouteKey view) {
        Log.e("NotYetImplemented", "refreshConnection(Connection, MyCalendar, DataView) not yet implemented for this ConnectionRequestService-implementation! Instead executing refreshConnection(Connection, MyCalendar).");
        searchFrom(connection, whenIsReadyToTravel);
    }

    @Override
    public void loadPage(Connection forConnection, int clickIndex, boolean forward, int clickedItemHash) {
        throw new UnsupportedOperationException("PartialSearch not implemented.");
    }

    public class ScrollTask extends BackgroundTask {
        public boolean forward;
        public SearchCommand callback;

        public ScrollTask(boolean forward) {
            // True when started by searchLast, which reads on after the current connections, and
            // false when started by scrollUp, which reads before them.
            this.forward = forward;
            this.callback = new ScrollCommand(forward);
        }

        @Override
        public Object doInBackground() {
            // Reuses the holder stored by SearchTask and adds three connections after or before
            // the current ones in place rather than reading the data again.
            PlnConnectionHolder context = (PlnConnectionHolder) searchParams;
            if (forward) {
                context.sections.searchAfter(3);
            } else {
                context.sections.searchBefore(3);
            }

            return context;
        }

        @Override
        public void onStart() {
            callback.publish(callback.type);
        }

        @Override
        public void onSuccess(Object result) {
            // The result is not stored again, because the holder was changed in place and is
            // already searchParams.
            callback.execute();
        }
    }

    public class SearchTask extends BackgroundTask {
        public SearchCommand callback;

        public SearchTask() {
            this.callback = new SearchCommand();
        }

        @Override
        public Object doInBackground() throws Exception {
            // session is non-null here only because scrollDown checks buildResult before queuing
            // this task.
            BinaryReader dataReader = new BinaryReader(session.payload);
            dataReader.dataChecked = true;

            PlnConnectionHolder context = new PlnConnectionHolder(requestService, dataReader, true, cache);
            DateTime nowS = requestService.requestTime;
            // The search starts at the request's dateTime, not the current time.
            context.sections.searchNext(nowS);

            return context;
        }

        @Override
        public void onStart() {
            callback.publish(callback.type);
        }

        @Override
        public void onSuccess(Object result) {
            PlnConnectionHolder context = (PlnConnectionHolder) result;
            // Storing the holder is what lets searchLast and scrollUp run ScrollTask later.
            searchParams = context;
            callback.execute();
        }

        @Override
        public void onError(Exception err) {
            // Any failure while reading or searching is reported as P2W_FAILED, and searchParams
            // keeps its previous value.
            callback.publish(new ServiceResult(ServiceResult.Status.P2W_FAILED, null));
        }
    }
}
