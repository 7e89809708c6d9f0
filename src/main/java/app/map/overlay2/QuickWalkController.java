/*
 * Runs a one-off quick walk search from the user's current position to a chosen destination and
 * shows the result on the map. The controller holds at most one QuickWalkTask, and cancel stops
 * it. The task's run starts a location fetch with the task itself as callback, then blocks on a
 * one-count latch. selectLocation turns the position into a journey search and registers the task
 * as its listener. The result, error or cancel callback then draws or reports the outcome and
 * counts the latch down so run returns. The cancelled flag and activeRequest are written by one
 * side and read by the other to stop work part-way.
 */
package app.map.overlay2;

import android.content.Context;

import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener;
import app.location.input.LocationCallback;
import app.map.layer.MapOverlay;
import app.permission.LocationPermissionRequester;
import app.util.BackgroundExecutor;
import app.util.LocationFetcher;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.maps.screen.BasicMapScreen;

import g.y.ScreenHelpers;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

public final class QuickWalkController {

    public final BasicMapScreen mapScreen;
    /**
     * Task in flight, or null after cancel; cancel reads it to reach that task's flag, search and
     * latch.
     */
    public QuickWalkTask task;

    public QuickWalkController(BasicMapScreen mapScreen) {
        this.mapScreen = mapScreen;
    }

    /**
     * Order matters: the flag is set first so callbacks still to come skip their UI work, then any
     * started search is cancelled, then the latch is released so a run blocked in await can
     * return.
     */
    public final void cancel() {
        final QuickWalkTask task = this.task;
        if (task != null) {
            task.cancelled = true;
            SearchController activeRequest = task.activeRequest;
            if (activeRequest != null) {
                activeRequest.cancelSearch();
            }
            task.latch.countDown();
        }
        this.task = null;
    }

    /**
     * Plays both roles in one object, location callback and search listener, so every path through
     * the flow ends in one of its own callbacks.
     */
    public static final class QuickWalkTask extends NoOpSearchListener implements Runnable,
            LocationCallback {

        public final Location destination;
        /**
         * Held weakly so the task does not keep the screen alive; each callback re-reads it and
         * skips UI work when it has gone.
         */
        public final WeakReference<BasicMapScreen> mapScreenRef;
        /**
         * Count of one: the first countDown from any path releases run, and later calls change
         * nothing because the count is already zero.
         */
        public final CountDownLatch latch;

        public boolean cancelled;
        /**
         * Null until selectLocation starts a search, and stays null if createConnectionSearch
         * returns null.
         */
        public SearchController activeRequest;

        public QuickWalkTask(Location destination, WeakReference<BasicMapScreen> mapScreenRef) {
            this.destination = destination;
            this.mapScreenRef = mapScreenRef;
            this.latch = new CountDownLatch(1);
        }

        /**
         * Step 2: the fetched position arrives here. A null position shows the quick-walk error
         * notice and releases run.
         */
        @Override
        public void selectLocation(Location location, int coordinateType) {
            if (location == null) {
                BasicMapScreen mapScreen = mapScreenRef.get();
                if (mapScreen != null) {
                    mapScreen.showNotification(R.string.haf_map_notification_quick_walk_error);
                }
                latch.countDown();
                return;
            }
            // A cancel that came while the position was being fetched ends the flow here, before
            // any search is started.
            if (cancelled) {
                latch.countDown();
                return;
            }
            BasicMapScreen mapScreen = mapScreenRef.get();
            if (mapScreen == null) {
                return;
            }
            Context context = mapScreen.getContext();
            if (context == null) {
                return;
            }
            JourneyRequest request = new JourneyRequest(location, destination, new DateTime());
            request.requestVariant = "RQ_QUICK_WALK";
            SearchController controller = ScreenHelpers.createConnectionSearch(context, request);
            // Stored before the listener is added so that cancel, or an interrupt in run, can stop
            // this search.
            this.activeRequest = controller;
            if (controller != null) {
                // From here the outcome reaches onSearchActionWithFrame, onError or onCancelled,
                // and each of them releases the latch.
                controller.addListener(this);
                controller.scrollDown();
            }
        }


        @Override
        public void onError(ServiceResult serviceResult) {
            // The latch is released before the notice is shown, so run can finish even when the
            // screen has gone.
            latch.countDown();
            BasicMapScreen mapScreen = mapScreenRef.get();
            if (mapScreen != null) {
                mapScreen.showNotification(R.string.haf_map_notification_quick_walk_error);
            }
        }

        @Override
        public void run() {
            // 1: get location
            BasicMapScreen mapScreen = mapScreenRef.get();
            if (mapScreen != null) {
                LocationFetcher fetcher =
                        new LocationFetcher(mapScreen.requireActivity(), mapScreen, new LocationPermissionRequester(mapScreen.requireActivity()), this, 0);
                // The fetch shows no wait dialog and no error of its own; this task shows the
                // quick-walk error notice through its callbacks instead.
                fetcher.showWaitDialog = false;
                fetcher.showErrors = false;
                BackgroundExecutor.executor.execute(fetcher);
                try {
                    latch.await(); // wait until onSearchAction
                } catch (InterruptedException e) {
                    // An interrupted wait also stops any search already started.
                    if (activeRequest != null) {
                        activeRequest.cancelSearch();
                    }
                }
            }
        }

        /**
         * Draws only for a SEARCH action with at least one connection while the task is still
         * active. The first connection is added to the map, and its first section opens in a
         * flyout only when getTrainCount is above zero. The latch is counted down on every call,
         * whatever the action or state.
         */
        @Override
        public void onSearchActionWithFrame(SearchListener.SearchAction action, ConnectionList connections) {
            // 3: display result
            BasicMapScreen mapScreen = mapScreenRef.get();
            if (!cancelled) {
                if (mapScreen != null) {
                    if (action == SearchListener.SearchAction.SEARCH) {
                        if (connections != null && connections.getCount() > 0) {
                            Connection connection = connections.getConnectionAt(0);
                            MapOverlay overlay = mapScreen.addPoiMapData(connection);
                            if (connection != null && connection.getTrainCount() > 0) {
                                mapScreen.showMapItemFlyout(
                                        connection.getSection(0),
                                        overlay,
                                        true
                                );
                            }
                        }
                    }
                }
            }
            latch.countDown();
        }

        @Override
        public void onCancelled() {
            latch.countDown();
        }
    }

}
