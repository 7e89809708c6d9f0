/*
 * Shared base of the station-table searches. It holds the query and the current journeys, builds
 * tasks through createTask, runs them on getExecutor and broadcasts the results to
 * StationTableListener listeners. startSearch can first match the request stop online through the
 * kernel service, and then starts an update task. loadMore moves the query time past the last
 * journey and starts a forward task. Bound tasks report the outer search's journeys, so each task
 * must store its result in journeys before it calls onFinish.
 */
package app.stationtable4;

import android.content.Context;

import app.push.DateTime;
import app.push.Lane;
import app.push.Status;
import app.push.Stop;
import app.push.StopInfo;
import app.push.Walk;
import app.search.t2.CancellableTask;
import app.search.t2.ListenerHub;
import app.search.t2.ServiceResult;
import app.journey.request.JourneyRequestHelper;

public abstract class StationTableSearchBase
        extends ListenerHub<StationTableListener> {

    public final Context context;
    public StationTableQuery query;
    public Walk journeys;

    public StationTableSearchBase(Context context, StationTableQuery query) {
        this.context = context;
        this.query = query;
    }


    /**
     * When withOnlineMatch is true, the online match is tried first. Its callback restarts the
     * search with false, so the match runs at most once for each call.
     */
    public final void startSearch(boolean withOnlineMatch) {
        if (withOnlineMatch) {
            Stop start = query.request;
            if (start != null) {
                JourneyRequestHelper helper = new JourneyRequestHelper(context, start, isRemote());
                if (helper.canUseKernelService()) {
                    // On success the matched stop replaces query.request before the search
                    // restarts. Any other outcome reports ONLINE_MATCH_FAILED with the helper's
                    // message, if there is one, and starts no task.
                    JourneyRequestHelper.ResultCallback callback = result -> {
                        if (result.status == Status.SUCCESS && result.value != null) {
                            query.request = result.value;
                            startSearch(false);
                        } else {
                            CharSequence message = result.errorMessage;

                            new StationTableBoundTask(false).onError(new ServiceResult(ServiceResult.Status.ONLINE_MATCH_FAILED, message != null ? message.toString() : null));
                        }
                    };
                    helper.requestJourney(true, callback);
                    return;
                }
            }
        }
        // The first page always starts as an update task, with false, so listeners get onUpdated.
        getExecutor().execute(createTask(false));
    }

    public abstract CancellableTask createTask(boolean isForward);

    public void loadMore() {
        // With no journeys there is nothing to page from.
        if (journeys == null || journeys.size() == 0) {
            return;
        }

        final boolean result = isReady();

        if (!result) {
            return;
        }

        final Lane lastJourney = journeys.get(journeys.size() - 1);

        final int time = lastJourney.getRange().getDayCount();
        final StopInfo myStation = lastJourney.getEnd();

        final boolean redisplay = journeys.isDelayed();

        // The next page starts from the last journey's start time, using the planned departure time when
        // the list is delayed.
        final int type = redisplay ? myStation.getPlannedDepartureTime() : myStation.getPlannedArrivalTime();
        final DateTime dt = new DateTime(time, type);

        // One minute, 60 * 1000 ms, is added so the next page begins after the last journey.
        // Example: 10:15 becomes 10:16.
        dt.setMillis(dt.getMillis() + 60 * 1000);

        // The query is changed in place, so a later refresh also starts from the moved time.
        query.setDateTime(dt, false);

        getExecutor().execute(createTask(true));
    }

    public void refresh() {
        if (!isReady()) {
            return;
        }

        // Because journeys is cleared first, loadMore does nothing until the new result is stored.
        journeys = null;

        startSearch(true);
    }

    /**
     * Subclasses override this to block a search. The base always allows it.
     */
    public boolean isReady() {
        return true;
    }

    public abstract boolean isRemote();

    public class StationTableBoundTask
            extends StationTableBaseListener {

        public boolean forward;

        public StationTableBoundTask(boolean isForward) {
            forward = isForward;
        }

        @Override
        public void onFinish() {
            // forward is true when the task comes from loadMore, which gives onLoaded, and false
            // when it comes from startSearch, which gives onUpdated.
            if (forward) {
                onLoaded(journeys);
            } else {
                onUpdated(journeys);
            }
            super.onFinish();
        }
    }

    public class StationTableBaseListener
            extends ListenerHub<StationTableListener>.Broadcaster
            implements StationTableListener {

        @Override
        public void onLoaded(Walk journeys) {
            // Listeners are iterated under the search's lock, and only while isActive holds. The
            // switching search overrides isActive so that the inactive wrapped search stays
            // silent.
            synchronized (StationTableSearchBase.this) {
                if (isActive()) {
                    for (StationTableListener l : listeners) {
                        l.onLoaded(journeys);
                    }
                }
            }
        }

        @Override
        public void onUpdated(Walk journeys) {
            synchronized (StationTableSearchBase.this) {
                if (isActive()) {
                    for (StationTableListener l : listeners) {
                        l.onUpdated(journeys);
                    }
                }
            }
        }
    }
}
