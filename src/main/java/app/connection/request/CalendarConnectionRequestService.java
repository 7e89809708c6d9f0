/*
 * Calendar-mode search controller whose buildResult accepts a request only when both its start and
 * its target are stations. The plain search entry points do no work and just broadcast a cancel on
 * the main thread. Scrolling and refreshing queue a ModeScrollTask or a ModeRefreshTask on a
 * ThreadTaskRunner that is created on first use. Both task types publish their command type when
 * they start, publish a ServiceResult if one arrives, and otherwise execute the command when they
 * finish. Partial loading and the two edge operations reject the call with
 * UnsupportedOperationException.
 */
package app.connection.request;

import android.content.Context;
import android.util.Log;

import app.push.Connection;
import app.push.DateTime;
import app.push.RouteKey;
import app.search.t2.BackgroundTask;
import app.search.t2.ListenerHub;
import app.search.t2.ServiceResult;
import app.search.t2.TaskExecutor;
import app.search.t2.ThreadTaskRunner;
import app.util.AppUtils;
import app.util.IconKeyProvider;

import de.talnolor.data.Location;
import de.talnolor.jni.HLibTalnolorKernel;

/**
 * Controller for the calendar mode. Several operations only broadcast a cancel event, and the
 * first, last and partial searches throw UnsupportedOperationException.
 */
public class CalendarConnectionRequestService extends SearchController {

    public final IconKeyProvider resultStore;
    /**
     * Shared journey request: buildResult reads its endpoints, and ModeRefreshTask may fill in its
     * request time.
     */
    public JourneyRequest state;

    public CalendarConnectionRequestService(Context context, JourneyRequest parameters) {
        this.resultStore = new IconKeyProvider(context);
        this.state = parameters;
    }

    @Override
    public void search(Connection currentCn) {
        // Listeners get a cancel instead of results, because a plain search does no work in this
        // mode.
        ListenerHub.Broadcaster broadcaster = new ListenerHub.Broadcaster();
        AppUtils.runOnMainThreadBlocking(broadcaster::onCancel);
    }

    @Override
    public TaskExecutor getExecutor() {
        // The runner is created on first use and stored in the inherited handler field, so every
        // later task shares it.
        if (handler == null) {
            handler = new ThreadTaskRunner();
        }

        return handler;
    }

    @Override
    public ServiceResult buildResult() {
        Location start = state.startLocation;
        Location target = state.target;

        // Example: a station start with an address target gives false, so the status becomes
        // REQUEST_SEARCHMODE_IMPOSSIBLE. A null start or target also gives false.
        boolean hasPosition = start != null && start.getType() == Location.TYP_STATION
                && target != null && target.getType() == Location.TYP_STATION;
        return new ServiceResult(hasPosition
                ? ServiceResult.Status.NONE : ServiceResult.Status.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @Override
    public void searchFirst() {
        ListenerHub.Broadcaster broadcaster = new ListenerHub.Broadcaster();
        AppUtils.runOnMainThreadBlocking(broadcaster::onCancel);
    }

    @Override
    public void searchLast() {
        // Without a previous result list there is nothing to scroll from, so the call is ignored
        // without any event.
        if (searchParams == null) {
            return;
        }

        getExecutor().execute(new ModeScrollTask(true));
    }

    @Override
    public void scrollUp() {
        // Same guard as searchLast, but it passes false for the backward direction.
        if (searchParams != null) {
            getExecutor().execute(new ModeScrollTask(false));
        }
    }

    @Override
    public void scrollDown() {
        // Unlike the scroll methods, this runs even when no result list exists, because the task
        // clears the list itself.
        getExecutor().execute(new ModeRefreshTask());
    }

    @Override
    public void refreshAll() {
        // refreshAll and cancelSearch both throw, so callers must not invoke them on this
        // controller.
        throw new UnsupportedOperationException("Search first connection not implemented.");
    }

    @Override
    public void cancelSearch() {
        throw new UnsupportedOperationException("Search last connection not implemented.");
    }

    @Override
    public void searchFrom(Connection currentCn, DateTime prevDtFrom) {
        ListenerHub.Broadcaster broadcaster = new ListenerHub.Broadcaster();
        AppUtils.runOnMainThreadBlocking(broadcaster::onCancel);
    }

    @Override
    public void searchFromWithOptions(Connection currentCn, DateTime prevDtFrom, RouteKey opt) {
        // The route key is dropped; only the connection and the time reach searchFrom, which just
        // broadcasts a cancel.
        Log.e("NotYetImplemented", "refreshConnection(Connection, MyCalendar, DataView) not yet implemented for this ConnectionRequestService-implementation! Instead executing refreshConnection(Connection, MyCalendar).");
        searchFrom(currentCn, prevDtFrom);
    }

    @Override
    public void loadPage(Connection cn, int apos, boolean b, int l) {
        throw new UnsupportedOperationException("PartialSearch not implemented.");
    }

    public class ModeRefreshTask extends BackgroundTask {

        public SearchCommand command;
        /**
         * Set once a result has been published, so that onFinish does not also execute the
         * command.
         */
        public boolean hasResult = false;

        public ModeRefreshTask() {
            command = new SearchCommand();
        }

        @Override
        public void onStart() {
            // Announces the command's own type before the background step starts.
            command.publish(command.type);
        }

        @Override
        public Object doInBackground() {
            // The previous list is discarded first, and a missing request time is replaced with
            // the current time before the kernel call.
            searchParams = null;
            if (state.requestTime == null) {
                state.setDateTime(new DateTime(), false);
            }

            HLibTalnolorKernel.failUnavailable();
            throw null;
        }

        @Override
        public void onSuccess(Object result) {
            ServiceResult mode = (ServiceResult) result;
            // A null result is ignored and leaves hasResult false.
            if (mode != null) {
                command.publish(mode);
                hasResult = true;
            }
        }

        @Override
        public void onCancelled() {
            command.cancel();
        }

        @Override
        public void onFinish() {
            // The command is run only when no result was published, so listeners get either the
            // published result or the command's execution.
            if (!hasResult) {
                command.execute();
            }
        }
    }

    public class ModeScrollTask extends BackgroundTask {

        public SearchCommand command;
        /**
         * Direction handed to ScrollCommand: searchLast passes true and scrollUp passes false.
         */
        public boolean forward;
        public boolean hasResult = false;

        public ModeScrollTask(boolean forward) {
            this.forward = forward;
            command = new ScrollCommand(forward);
        }

        @Override
        public void onStart() {
            command.publish(command.type);
        }

        @Override
        public Object doInBackground() {
            HLibTalnolorKernel.failUnavailable();
            throw null;
        }

        @Override
        public void onSuccess(Object result) {
            ServiceResult mode = (ServiceResult) result;
            if (mode != null) {
                command.publish(mode);
                hasResult = true;
            }
        }

        @Override
        public void onCancelled() {
            command.cancel();
        }

        @Override
        public void onFinish() {
            // Same finish rule as in ModeRefreshTask.
            if (!hasResult) {
                command.execute();
            }
        }

    }

}
