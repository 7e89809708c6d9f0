/*
 * Online search controller that sends HCI trip requests and keeps the resulting ConnectionList in
 * the inherited searchParams field, which all its tasks share. Each public operation queues one
 * ContextualStore task on getExecutor(). HistorySearchTask builds a new list, ScrollTask and
 * FirstLastTask extend the stored list, PartialSearchTask searches again from one section, and
 * RefreshTask reconstructs a single connection and swaps it into the list. Every task's onStart
 * calls isConnectionReady, which checks the network and clears state.anchor, so FirstLastTask must
 * set its anchor after that check. Results and errors reach listeners through the command object
 * that each task owns.
 */
package app.connection.request;

import android.content.Context;

import app.base.ServerException;
import app.format.UiHelpers;
import app.talnolor.parse.LocationParser;
import app.talnolor.request.ReconstructionRequest;
import app.talnolor.request.TripSearchRequestBuilder;
import app.trip.request.PartialSearchRequest;
import app.trip.request.RequestOptionsApplier;
import app.http.Cancellable;
import app.talnolor.journey.HciClient;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.ConnectionSection;
import app.push.DateTime;
import app.push.Revitalisation;
import app.push.RouteKey;
import app.push.Status;
import app.push.Stop;
import app.talnolor.convert.PrivaNiaResult;
import app.talnolor.convert.PriceText;
import app.search.t2.ContextualStore;
import app.search.t2.ListenerHub;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceException;
import app.search.t2.ServiceResult;
import app.search.t2.TaskExecutor;
import app.journey.request.JourneyRequestHelper;
import app.talnolor.hcihelper.HciHelper;
import app.util.AppUtils;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import app.convert.ConverterUtils;

import java.util.ArrayList;
import java.util.Vector;

public class ConnectionRequestServiceImpl extends SearchController {

    /**
     * Used in every task for network checks, string resources and creating HCI clients.
     */
    public final Context context;
    /**
     * Request parameters shared by all tasks. HistorySearchTask may fill in missing endpoints, and
     * loadConnections may replace the request stop.
     */
    public final JourneyRequest state;

    public ConnectionRequestServiceImpl(Context context, JourneyRequest parameters) {
        this.context = context;
        this.state = parameters;
    }

    @Override
    public void loadPage(Connection connection, int sectionIndex, boolean backward, int newTime) {
        // sectionIndex picks the connection section whose partial-search context is used, and
        // newTime becomes the supplementary change time.
        TaskExecutor executor = getExecutor();
        PartialSearchTask task = new PartialSearchTask(connection, sectionIndex, backward, newTime);
        executor.execute(task);
    }

    @Override
    public ServiceResult buildResult() {
        // Network connectivity alone decides the status: offline gives DEVICE_OFFLINE, online
        // gives NONE.
        return new ServiceResult(
                AppUtils.isNetworkConnected(context) ? ServiceResult.Status.NONE : ServiceResult.Status.DEVICE_OFFLINE,
                null);
    }

    @Override
    public void searchFirst() {
        // append=true maps to the REFRESH_ALL action in HistorySearchTask, and tryMapping lets the
        // request stop be resolved first.
        loadConnections(true, true);
    }

    @Override
    public void searchLast() {
        TaskExecutor executor = getExecutor();
        ScrollTask task = new ScrollTask(true);
        executor.execute(task);
    }

    @Override
    public void scrollUp() {
        TaskExecutor executor = getExecutor();
        ScrollTask task = new ScrollTask(false);
        executor.execute(task);
    }

    @Override
    public void scrollDown() {
        // The old list is dropped before a new SEARCH-action search, so scroll and edge tasks
        // refuse to run until a new list arrives.
        searchParams = null;
        loadConnections(false, true);
    }

    @Override
    public void refreshAll() {
        TaskExecutor executor = getExecutor();
        // true anchors the search at the FIRST endpoint, while cancelSearch passes false for LAST.
        FirstLastTask task = new FirstLastTask(true);
        executor.execute(task);
    }

    @Override
    public void cancelSearch() {
        TaskExecutor executor = getExecutor();
        FirstLastTask task = new FirstLastTask(false);
        executor.execute(task);
    }

    /**
     * Called from each task's onStart. On error it broadcasts the result and returns false without
     * touching the anchor. On success it clears the anchor, so any FIRST or LAST anchor set
     * earlier is lost.
     */
    public final synchronized boolean isConnectionReady() {
        ServiceResult result = buildResult();
        if (result.hasError()) {
            new ListenerHub.Broadcaster().onError(result);
            return false;
        }

        if (state != null) {
            state.anchor = null;
        }

        return true;
    }

    public final void loadConnections(boolean append, final boolean tryMapping) {
        // Mapping is attempted only when a request stop exists and the helper reports that the
        // kernel service can be used; otherwise the search starts at once.
        if (tryMapping && state.request != null) {
            JourneyRequestHelper helper = new JourneyRequestHelper(context, state.request, false);
            if (helper.canUseKernelService()) {
                // The callback runs later, so this method returns before any task has been queued.
                helper.requestJourney(true, result -> {
                    if (result.status == Status.SUCCESS && result.value != null) {
                        state.request = (Stop) result.value;
                        // The retry passes tryMapping=false, so a stop is mapped at most once per
                        // call chain and the recursion ends after one step.
                        loadConnections(append, false);
                        return;
                    }

                    // On failure no search starts; listeners get ONLINE_MATCH_FAILED with the
                    // error text, or with null when there is no message.
                    CharSequence message = result.errorMessage;
                    String detail = message != null ? message.toString() : null;
                    new SearchController.SearchCommand()
                            .publish(new ServiceResult(ServiceResult.Status.ONLINE_MATCH_FAILED, detail));
                });
                return;
            }
        }

        TaskExecutor executor = getExecutor();
        HistorySearchTask task = new HistorySearchTask(append);
        executor.execute(task);
    }

    @Override
    public void search(Connection connection) {
        searchFromWithOptions(connection, null, null);
    }

    @Override
    public void searchFrom(Connection connection, DateTime prevDtFrom) {
        searchFromWithOptions(connection, prevDtFrom, null);
    }

    @Override
    public void searchFromWithOptions(Connection currentCn, DateTime prevDateTimeFrom, RouteKey option) {
        ContextualStore task;
        // A connection whose reconstruction key is null or empty cannot be refreshed, so
        // UnsupportedTask reports REQUEST_INCOMPLETE instead.
        if (currentCn.getReconstructionKey() == null || currentCn.getReconstructionKey().isEmpty()) {
            task = new UnsupportedTask();
        } else {
            task = new RefreshTask(currentCn, prevDateTimeFrom, option);
        }

        TaskExecutor executor = getExecutor();
        executor.execute(task);
    }

    public class ScrollTask extends ContextualStore {

        /**
         * true loads later pages (searchLast) and false loads earlier ones (scrollUp).
         */
        public final boolean forward;
        public SearchController.SearchCommand command;

        public ScrollTask(boolean forward) {
            super(ConnectionRequestServiceImpl.this.context);
            this.forward = forward;
            command = new ScrollCommand(forward);
        }

        @Override
        public Object doInBackground() throws ServiceException, ServerException {
            TripSearchRequestBuilder helper = HciHelper.createChannelConfig(ConnectionRequestServiceImpl.this.context);
            // searchParams is cast to PrivaNiaResult here. Its stored scroll context for the
            // chosen direction continues the earlier search.
            PrivaNiaResult stored = (PrivaNiaResult) searchParams;
            String scrollContext = stored.getScrollContext(forward);
            HCIRequest hciRequest = helper.buildTripSearchWithContext(state, scrollContext);
            HCIResult hciResult = new HciClient(ConnectionRequestServiceImpl.this.context).execute(this.httpRequest, hciRequest, command);
            // Only the first service result's error is checked. A non-null error becomes a
            // ServiceException and ends the task through onError.
            ServiceResult error = ConverterUtils.checkResultError(hciResult,
                    hciResult.getSvcResL().get(0).getErr());
            if (error != null) {
                throw new ServiceException(error);
            }
            return hciResult;
        }

        @Override
        public void onStart() {
            command.publish(command.type);
            ConnectionList searchResult = ConnectionRequestServiceImpl.this.searchParams;
            // Forward scrolling needs isComplete() on the stored list and backward scrolling needs
            // isEmpty(); a null list blocks both.
            boolean canScroll = searchResult != null
                    && (forward ? searchResult.isComplete() : searchResult.isEmpty());
            if (!canScroll) {
                command.publish(new ServiceResult(ServiceResult.Status.SCROLL_NOT_POSSIBLE,
                        "", "Scrolling not possible"));
                // The readiness check below still runs after this cancel, so an offline device
                // also broadcasts its error and the anchor is cleared.
                cancel();
            }
            if (!isConnectionReady()) {
                cancel();
            }
        }

        @Override
        public void onSuccess(Object result) {
            HCIResult hciResult = (HCIResult) result;
            PrivaNiaResult stored = (PrivaNiaResult) searchParams;
            if (searchParams != null) {
                // addResults merges the new page into the stored sections, and the raw trip result
                // is kept only when that merge reports success.
                if (stored.addResults(hciResult, false, true, stored.sections)) {
                    // Forward pages are appended at the end and backward pages inserted at the
                    // front, so tripSearches keeps the same order as the pages.
                    if (forward) {
                        stored.tripSearches.add((HCIServiceResult_TripSearch) hciResult.getSvcResL().get(0).getRes());
                    } else {
                        stored.tripSearches.add(0, (HCIServiceResult_TripSearch) hciResult.getSvcResL().get(0).getRes());
                    }
                }
                // An error carried in the list's stops is published instead of executing the
                // command.
                if (searchParams.getStops() != null && searchParams.getStops().hasError()) {
                    command.publish(searchParams.getStops());
                } else {
                    command.execute();
                }
            }
        }

        @Override
        public void onCancelled() {
            command.cancel();
        }

        @Override
        public void onError(Exception exception) {
            // The exception is turned into a ServiceResult, with the SYNC_INVALID string as the
            // fallback message.
            command.publish(UiHelpers.getErrorMessage(exception,
                    ConnectionRequestServiceImpl.this.context.getString(R.string.haf_error_code_SYNC_INVALID)));
        }
    }

    public class HistorySearchTask extends ContextualStore {

        public final SearchCommand command;

        public HistorySearchTask(boolean append) {
            super(ConnectionRequestServiceImpl.this.context);
            // append selects REFRESH_ALL; otherwise the action is SEARCH.
            command = new SearchCommand(append
                    ? SearchListener.SearchAction.REFRESH_ALL : SearchListener.SearchAction.SEARCH);
        }

        @Override
        public Object doInBackground() throws ServerException {
            JourneyRequest journeyRequest = state;
            // A missing endpoint can be recovered from an earlier connection, but only when the
            // request carries vnParameter.
            if (journeyRequest.startLocation == null || journeyRequest.target == null) {
                JourneyRequest jr = state;
                if (jr.vnParameter != null) {
                    // Errors and cancellation from loading that connection are forwarded to this
                    // task's command, while data and finish events are dropped.
                    ResponseListener callback = new ForwardingCallback(HistorySearchTask.this, command);
                    Cancellable cancellable = this.httpRequest;
                    Connection previous = HciHelper.loadConnection(ConnectionRequestServiceImpl.this.context, jr, cancellable, callback);
                    if (previous != null) {
                        // Only endpoints that are still null are filled, each from copy() of the
                        // earlier connection's departure or arrival stop location.
                        if (state.startLocation == null) {
                            state.startLocation = previous.getDepartureStop().getLocation().copy();
                        }
                        if (state.target == null) {
                            state.target = previous.getArrivalStop().getLocation().copy();
                        }
                    }
                }
            }

            TripSearchRequestBuilder helper = HciHelper.createChannelConfig(ConnectionRequestServiceImpl.this.context);
            HCIRequest hciRequest = helper.buildTripSearch(ConnectionRequestServiceImpl.this.state);
            HCIResult hciResult = new HciClient(ConnectionRequestServiceImpl.this.context, null).execute(this.httpRequest, hciRequest, command);
            JourneyRequest mergedHistoryRequest = null;
            // History merging is off unless the HISTORY_UPDATE_IN_SEARCH setting is true and both
            // endpoints are known.
            if (MainConfig.instance.settings.getBoolean("HISTORY_UPDATE_IN_SEARCH", false)
                    && state.startLocation != null && state.target != null) {
                Vector<Revitalisation> revisalisations = new LocationParser().parseRevitalizedLocations(hciResult);
                mergedHistoryRequest = ConverterUtils.mergeHistory(revisalisations, ConnectionRequestServiceImpl.this.state, httpRequest);
            }

            // The result is built from the merged request when merging produced one, and from
            // state otherwise.
            return new PrivaNiaResult(mergedHistoryRequest != null
                    ? mergedHistoryRequest : state, hciResult);
        }

        @Override
        public void onStart() {
            command.publish(command.type);
            if (!isConnectionReady()) {
                cancel();
            }
        }

        @Override
        public void onSuccess(Object result) {
            ConnectionList connectionList = (ConnectionList) result;
            if (connectionList != null) {
                // A list whose stops carry an error is only published and does not replace
                // searchParams; a null result changes nothing.
                if (connectionList.getStops() != null && connectionList.getStops().hasError()) {
                    command.publish(connectionList.getStops());
                } else {
                    // The only place in this class where a non-null list is stored, which the
                    // scroll and edge tasks depend on.
                    searchParams = connectionList;
                    command.execute();
                }
            }
        }

        @Override
        public void onCancelled() {
            command.cancel();
        }

        @Override
        public void onError(Exception exception) {
            ServiceResult error = UiHelpers.getErrorMessage(exception, null);
            command.publish(error);
            // The stack trace is printed only in debug builds.
            if (AppUtils.isDebugBuild()) {
                exception.printStackTrace();
            }
        }
    }

    public class PartialSearchTask extends ContextualStore {
        public final Connection connection;
        public final int sectionIndex;
        public final boolean backward;
        /**
         * Supplementary change time for the partial search, taken from loadPage's newTime.
         */
        public final int supplChgTime;
        public PartialSearchCommand command;

        public PartialSearchTask(Connection connection, int sectionIndex, boolean backward, int supplChgTime) {
            super(ConnectionRequestServiceImpl.this.context);
            command = new PartialSearchCommand();
            this.connection = connection;
            this.sectionIndex = sectionIndex;
            this.backward = backward;
            this.supplChgTime = supplChgTime;
        }

        @Override
        public Object doInBackground() throws ServiceException, ServerException {
            TripSearchRequestBuilder helper = HciHelper.createChannelConfig(ConnectionRequestServiceImpl.this.context);
            JourneyRequest journeyRequest = state;
            Connection connection = this.connection;
            int sectionIndex = this.sectionIndex;
            boolean backward = this.backward;
            int supplChgTime = this.supplChgTime;

            // Without shared parameters, the request is rebuilt from the connection's
            // reconstruction key.
            if (journeyRequest == null) {
                journeyRequest = JourneyRequest.fromReconstructionString(connection.getReconstructionKey());
            }

            HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
            frame.setMeth(HCIServiceMethod.PARTIAL_SEARCH);

            PartialSearchRequest req = new PartialSearchRequest();
            RequestOptionsApplier optionsApplier = new RequestOptionsApplier(helper.configuration, helper.handlers, helper.getTariffRequest());

            ConnectionSection section = connection.getSection(sectionIndex);
            String psCtx = null;
            // Only a PriceText section yields a partial-search context. Any other section type, or
            // a null context, fails the task with IllegalArgumentException.
            if (section instanceof PriceText) {
                psCtx = ((PriceText) section).formatPrice(backward);
            } else {
                throw new IllegalArgumentException("Partial search only possible for HCI connections");
            }
            if (psCtx == null) {
                throw new IllegalArgumentException("Partial search not possible for this consection");
            }

            optionsApplier.applyOptions(null, req, journeyRequest);
            req.setPsCtx(psCtx);
            req.setPsSupplChgTime(supplChgTime);

            // The outward reconstruction list always comes from the connection's own key, even
            // when shared parameters exist.
            req.setPsOutReconL(ReconstructionRequest.reconstructionOutList(JourneyRequest.fromReconstructionString(connection.getReconstructionKey()), false));
            req.setPsLocation(ConverterUtils.toHciLocation(new Location()));
            req.setPsTime("000000");
            req.setPsBackward(backward);

            frame.setReq(req);

            HCIRequest hciRequest = helper.buildSearchFrame(journeyRequest, frame);
            HCIResult hciResult = new HciClient(ConnectionRequestServiceImpl.this.context).execute(this.httpRequest, hciRequest, command);
            ServiceResult error = ConverterUtils.checkResultError(hciResult,
                    hciResult.getSvcResL().get(0).getErr());
            if (error != null) {
                throw new ServiceException(error);
            }

            ConnectionList result = new PrivaNiaResult(state, hciResult);
            // Only the first returned connection is used. An empty result returns null, which
            // onSuccess reports as CGI_FAIL.
            if (result.getCount() > 0) {
                return result.getConnectionAt(0);
            } else {
                return null;
            }
        }

        @Override
        public void onStart() {
            command.publish(command.type);
            if (!isConnectionReady()) {
                cancel();
            }
        }

        @Override
        public void onSuccess(Object result) {
            Connection newConnection = (Connection) result;

            if (newConnection != null) {
                // The replacement connection is handed over without a list, unlike in RefreshTask.
                command.start(newConnection, null);
                command.setType(command.type);
                command.execute();
            } else {
                command.publish(new ServiceResult(ServiceResult.Status.CGI_FAIL,
                        ConnectionRequestServiceImpl.this.context.getString(R.string.haf_error_code_SYNC_INVALID)));
            }
        }

        @Override
        public void onError(Exception exception) {
            command.publish(UiHelpers.getErrorMessage(exception,
                    ConnectionRequestServiceImpl.this.context.getString(R.string.haf_error_code_SYNC_INVALID)));
        }
    }

    public class FirstLastTask extends ContextualStore {

        /**
         * true searches the FIRST edge (refreshAll) and false the LAST edge (cancelSearch).
         */
        public final boolean first;
        public SearchController.SearchEdgeCommand command;

        public FirstLastTask(boolean first) {
            super(ConnectionRequestServiceImpl.this.context);
            this.first = first;
            command = new SearchController.SearchEdgeCommand(first);
        }

        @Override
        public Object doInBackground() throws ServerException {
            TripSearchRequestBuilder helper = HciHelper.createChannelConfig(ConnectionRequestServiceImpl.this.context);
            HCIRequest hciRequest = helper.buildTripSearch(ConnectionRequestServiceImpl.this.state);
            HCIResult hciResult = new HciClient(ConnectionRequestServiceImpl.this.context).execute(this.httpRequest, hciRequest, command);
            if (hciResult != null) {
                // state.anchor was set in onStart after isConnectionReady cleared it, and it picks
                // which end of the stored list receives the result.
                switch (state.anchor) {
                    case FIRST:
                        PrivaNiaResult stored1 = (PrivaNiaResult) ConnectionRequestServiceImpl.this.searchParams;
                        ArrayList<Connection> first = new ArrayList<>(1);
                        // The new connection is parsed into a one-element list rather than into
                        // the stored sections, and only its first entry is kept as the list's
                        // edge.
                        if (stored1.addResults(hciResult, false, false, first)) {
                            if (first.size() > 0) {
                                stored1.first = first.get(0);
                            }
                        }
                        break;

                    case LAST:
                        PrivaNiaResult stored2 = (PrivaNiaResult) ConnectionRequestServiceImpl.this.searchParams;
                        ArrayList<Connection> last = new ArrayList<>(1);
                        if (stored2.addResults(hciResult, false, false, last)) {
                            if (last.size() > 0) {
                                stored2.last = last.get(0);
                            }
                        }
                        break;
                }
            }
            // The same stored list object is returned whether or not a connection was found.
            return ConnectionRequestServiceImpl.this.searchParams;
        }

        @Override
        public void onStart() {
            command.publish(command.type);
            // The anchor must be assigned after isConnectionReady, because that call clears it.
            // Without a stored list there is nothing to extend, so the task is cancelled.
            if (isConnectionReady() && searchParams != null) {
                state.anchor = first ? JourneyRequest.Endpoint.FIRST : JourneyRequest.Endpoint.LAST;
            } else {
                cancel();
            }
        }

        @Override
        public void onSuccess(Object result) {
            ConnectionList connectionList = (ConnectionList) result;
            if (connectionList.getStops() != null && connectionList.getStops().hasError()) {
                command.publish(connectionList.getStops());
            } else {
                command.execute();
            }
        }

        @Override
        public void onCancelled() {
            command.cancel();
        }

        @Override
        public void onError(Exception exception) {
            command.publish(UiHelpers.getErrorMessage(exception,
                    ConnectionRequestServiceImpl.this.context.getString(R.string.haf_error_code_SYNC_INVALID)));
        }
    }

    public class RefreshTask extends ContextualStore {
        public final Connection connection;
        public final DateTime dateTime;
        public final RouteKey routeKey;

        public RefreshSingleCommand refreshCommand;

        /**
         * True only when a stored list existed and accepted the new connection as a replacement.
         */
        public boolean hasMatch;

        public RefreshTask(Connection previous, DateTime dateTime, RouteKey routeKey) {
            super(ConnectionRequestServiceImpl.this.context);
            this.refreshCommand = new RefreshSingleCommand();
            this.connection = previous;
            this.dateTime = dateTime;
            this.routeKey = routeKey;
        }

        @Override
        public Object doInBackground() {
            Connection newConnection = HciHelper.reconstructFromConnection(
                    ConnectionRequestServiceImpl.this.context, connection, dateTime, routeKey, this.httpRequest, refreshCommand);

            if (newConnection != null) {
                ConnectionList connectionList = searchParams;
                // The replacement is tried on the background thread, and hasMatch then decides in
                // onSuccess whether the list is passed along.
                hasMatch = connectionList != null && connectionList.replaceConnection(newConnection);
            }

            return newConnection;
        }

        @Override
        public void onStart() {
            refreshCommand.publish(refreshCommand.type);
            if (!isConnectionReady()) {
                cancel();
            }
        }

        @Override
        public void onSuccess(Object result) {
            Connection newConnection = (Connection) result;

            if (newConnection != null) {
                // Listeners get the list only when the connection was swapped into it; a null
                // connection publishes nothing.
                refreshCommand.start(newConnection, hasMatch ? searchParams : null);
                refreshCommand.setType(refreshCommand.type);
                refreshCommand.execute();
            }
        }

    }

    public class UnsupportedTask extends ContextualStore {

        public UnsupportedTask() {
            super(ConnectionRequestServiceImpl.this.context);
        }

        @Override
        public Object doInBackground() {
            // This always throws, so the REQUEST_INCOMPLETE report in onError is the task's only
            // outcome.
            throw new UnsupportedOperationException("request not implemented");
        }

        @Override
        public void onError(Exception exception) {
            // The exception's details are discarded, and a new command carries only the status.
            new RefreshSingleCommand()
                    .publish(new ServiceResult(ServiceResult.Status.REQUEST_INCOMPLETE, null));
        }
    }
}
