/*
 * Runs a station-table search through the native kernel library on a thread runner that is created
 * on first use, and reports through the bound-task callbacks of the base class. The search is
 * usable only when the query's start location has type 1. In any other case buildResult reports
 * REQUEST_SEARCHMODE_IMPOSSIBLE. Each task clears the shared journeys before its background call.
 * Its onSuccess stores a non-null result as the search's journeys, then reports either an error or
 * completion.
 */
package app.stationtable4;

import android.content.Context;

import app.journey.model.RouteResult;
import app.search.t2.BackgroundTask;
import app.search.t2.CancellableTask;
import app.search.t2.ServiceResult;
import app.search.t2.TaskExecutor;
import app.search.t2.ThreadTaskRunner;
import app.util.IconKeyProvider;

import de.talnolor.data.Location;
import de.talnolor.jni.HLibTalnolorKernel;

public class KernelStationTableSearch extends StationTableSearchBase {

    public final IconKeyProvider historyStore;

    public KernelStationTableSearch(Context context, StationTableQuery query) {
        super(context, query);
        historyStore = new IconKeyProvider(context);
    }

    @Override
    public CancellableTask createTask(boolean isForward) {
        return new KernelStationTableTask(isForward);
    }

    @Override
    public TaskExecutor getExecutor() {
        // The runner is created on first use and then reused, so every task of this search runs on
        // the same ThreadTaskRunner.
        if (handler == null) {
            handler = new ThreadTaskRunner();
        }
        return handler;
    }

    @Override
    public ServiceResult buildResult() {
        Location start;
        // Example: a start location of type 1 gives Status.NONE. A null start, or one of any other
        // type, gives REQUEST_SEARCHMODE_IMPOSSIBLE with no message.
        return new ServiceResult((start = query.startLocation) != null && start.getType() == 1 ? ServiceResult.Status.NONE : ServiceResult.Status.REQUEST_SEARCHMODE_IMPOSSIBLE, null);
    }

    @Override
    public boolean isRemote() {
        return true;
    }

    public class KernelStationTableTask extends BackgroundTask {

        public boolean departure;
        public StationTableBoundTask callback;

        public KernelStationTableTask(boolean departure) {
            this.departure = departure;
            // The departure flag becomes the bound task's forward flag: true reports through
            // onLoaded and false through onUpdated.
            callback = new StationTableBoundTask(departure);
        }

        @Override
        public void onSuccess(Object result) {
            RouteResult journeys = (RouteResult) result;

            // A null result is reported as UNKNOWN, and journeys stays as doInBackground left it,
            // which is null.
            if (journeys == null) {
                callback.onError(new ServiceResult(ServiceResult.Status.UNKNOWN, null));
                return;
            }
            KernelStationTableSearch.this.journeys = journeys;
            // An empty list is stored before RESPONSE_EMPTY is reported, so anything that reads
            // journeys sees the empty list and not an older one.
            if (journeys.size() == 0) {
                callback.onError(new ServiceResult(ServiceResult.Status.RESPONSE_EMPTY, null));
            } else {
                callback.onFinish();
            }
        }

        @Override
        public Object doInBackground() {
            // Clears the outer search's journeys, so no earlier list is kept while this task runs.
            journeys = null;
            HLibTalnolorKernel.failUnavailable();
            return null;
        }

        @Override
        public void onCancelled() {
            callback.onCancel();
        }
    }
}
