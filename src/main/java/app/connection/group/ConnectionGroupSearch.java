/*
 * Merges the answers of several request wrappers into one grouped list, a ConnectionGroupProvider,
 * for a single group configuration. Each public entry point becomes a SearchAction. startAction
 * sends it to every request id of the group, and startWithParams sends it only to the request that
 * owns a given connection; both do their work inside a blocking main-thread block. In that block,
 * each id is marked pending and is then applied at once from its existing list, started on its
 * idle wrapper, or dropped if its wrapper is busy with an incompatible action. Wrapper callbacks
 * arrive through GroupRequestCallback, which merges frames via applyAction and onRequestFinished
 * and clears pending ids. finishAction reports onError or onSearchAction once nothing is pending,
 * then returns the action to NOP.
 */
package app.connection.group;

import android.util.Log;

import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.ServiceInfo;
import app.push.SortedRoute;
import app.push.RouteKey;
import app.search.t2.ServiceResult;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchController;
import app.connection.request.SearchListener.SearchAction;
import app.util.AppUtils;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ConnectionGroupSearch extends SearchController {
    public final ConnectionGroupConfiguration configuration;
    public final TalnolorDataTypes.ConnectionSortType sortType;
    /**
     * Null until the first result has been merged; isActive and most entry points check it before
     * doing anything.
     */
    public ConnectionGroupProvider currentList;
    /**
     * Copy of the manager's map, so it can hold wrappers of requests outside this group; id checks
     * against the group configuration filter those out.
     */
    public Map<String, ConnectionRequestWrapper> requestServices;
    /**
     * The request resolved from the last connection passed to startWithParams. It is kept between
     * calls, so a connection that the list cannot resolve reuses the previous id.
     */
    public String currentRequestId;
    /**
     * Ids the current action still waits for; finishAction reports only once this is empty.
     */
    public Set<String> pendingRequests;
    /**
     * Per group request id, whether it has finished since the last resetFinished. Only group ids
     * are keys, and puts are guarded by containsKey, so other ids never get an entry.
     */
    public Map<String, Boolean> finishedRequests;
    /**
     * NOP means idle; cancel does nothing while it is NOP, and finishAction sets it back to NOP.
     */
    public SearchAction action;
    /**
     * Result reported by finishAction. It is cleared when an action starts, kept from the first
     * onRequestFinished call, and replaced by a NONE-status result when a non-empty list is
     * applied.
     */
    public ServiceResult lastResult;
    public SearchListenerBroadcaster listener;

    public ConnectionGroupSearch(ConnectionGroupConfiguration groupConfiguration, TalnolorDataTypes.ConnectionSortType sortType, Map<String, ConnectionRequestWrapper> requestServices) {
        this.requestServices = new HashMap<>();
        this.pendingRequests = new HashSet<>();
        this.finishedRequests = new HashMap<>();
        this.action = SearchAction.NOP;
        this.listener = new SearchListenerBroadcaster() {
        };
        this.configuration = groupConfiguration;
        // Sort order precedence: the explicit argument, then the group's initial sort mode, then
        // TIME_AUTO.
        if (sortType != null) {
            this.sortType = sortType;
        } else if (groupConfiguration.getInitialSortMode() != null) {
            this.sortType = groupConfiguration.getInitialSortMode().getType();
        } else {
            this.sortType = TalnolorDataTypes.ConnectionSortType.TIME_AUTO;
        }

        this.requestServices = new HashMap<>(requestServices);
        // Callbacks go onto every wrapper in the given map, not just this group's. With two
        // groups, each wrapper carries one GroupRequestCallback per group.
        for (String id : requestServices.keySet()) {
            this.requestServices.get(id).addListener(new GroupRequestCallback(id));
        }

        // Seeds finishedRequests with false for each group id, so onRequestFinished has an entry
        // to mark and check.
        resetFinished();
    }

    @Override
    public void search(Connection start) {
        searchFrom(start, null);
    }

    @Override
    public void searchFrom(Connection start, DateTime whenCanDepart) {
        // REFRESH_SINGLE runs through startWithParams, so only the request that owns the
        // connection is refreshed, with the connection and departure time carried in params.
        ActionParams params = new ActionParams();
        params.connection = start;
        params.calendar = whenCanDepart;
        ConnectionGroupSearch.this.startWithParams(SearchAction.REFRESH_SINGLE, params);
    }

    @Override
    public void searchFromWithOptions(Connection start, DateTime whenCanDepart, RouteKey dataKey) {
        // dataKey is not used; the call goes on as a plain searchFrom.
        Log.e("NotYetImplemented", "refreshConnection(Connection, MyCalendar, DataView) not yet implemented for this ConnectionRequestService-implementation! Instead executing refreshConnection(Connection, MyCalendar).");
        searchFrom(start, whenCanDepart);
    }

    @Override
    public void loadPage(Connection forConnection, int clickIndex, boolean forward, int clickedItemHash) {
        ActionParams params = new ActionParams();
        params.connection = forConnection;
        params.index = clickIndex;
        params.forward = forward;
        // The clicked item hash travels in the count field and reaches the wrapper's loadPage
        // unchanged as its last argument.
        params.count = clickedItemHash;
        ConnectionGroupSearch.this.startWithParams(SearchAction.PARTIAL_SEARCH, params);
    }

    @Override
    public void cancel() {
        // Only this search's state is reset; no wrapper is told to cancel here.
        AppUtils.runOnMainThreadBlocking(() -> {
            // Only an action that is still running can be reset. After the reset, listeners hear
            // onCancel with no pending requests left.
            if (ConnectionGroupSearch.this.action == SearchAction.NOP) {
                return;
            }

            ConnectionGroupSearch.this.action = SearchAction.NOP;
            ConnectionGroupSearch.this.resetFinished();
            ConnectionGroupSearch.this.pendingRequests.clear();
            ConnectionGroupSearch.this.listener.onCancel();
        });
    }

    @Override
    public ServiceResult buildResult() {
        return null;
    }

    @Override
    public boolean isActive() {
        // Active means a list has been built, not that an action is running.
        return this.currentList != null;
    }

    @Override
    public void searchFirst() {
        // Runs REFRESH_ALL over all group requests, but only once a list exists.
        if (this.currentList != null) {
            this.startAction(SearchAction.REFRESH_ALL);
        }
    }

    @Override
    public void searchLast() {
        // SCROLL_DOWN is started only for a scrollable group whose list reports itself complete.
        if (this.configuration.isScrollable() && this.currentList != null && this.currentList.isComplete()) {
            this.startAction(SearchAction.SCROLL_DOWN);
        }
    }

    @Override
    public void scrollUp() {
        // SCROLL_UP is started only for a scrollable group whose list reports itself empty.
        if (this.configuration.isScrollable() && this.currentList != null && this.currentList.isEmpty()) {
            this.startAction(SearchAction.SCROLL_UP);
        }
    }

    @Override
    public void scrollDown() {
        // Runs SEARCH with no guard, so it also works before any list exists.
        this.startAction(SearchAction.SEARCH);
    }

    @Override
    public void refreshAll() {
        // Runs SEARCH_FIRST only when a list exists and has no first entry yet.
        if (this.currentList != null && this.currentList.first == null) {
            this.startAction(SearchAction.SEARCH_FIRST);
        }
    }

    @Override
    public void cancelSearch() {
        // Runs SEARCH_LAST only when a list exists and has no last entry yet.
        if (this.currentList != null && this.currentList.last == null) {
            this.startAction(SearchAction.SEARCH_LAST);
        }
    }

    public final void startAction(SearchAction searchAction) {
        // Finished flags are cleared before the main-thread block, so the action starts with no
        // request counted as done.
        this.resetFinished();
        Iterable<String> requestIds = this.configuration.getRequestIds();
        AppUtils.runOnMainThreadBlocking(() -> {
            ConnectionGroupSearch.this.action = searchAction;
            // Listeners hear onSearchActionDone before any wrapper is started.
            ConnectionGroupSearch.this.listener.onSearchActionDone(searchAction);
            // For SEARCH on a non-empty list, these request ids are removed from the list and it
            // is rebuilt, dropping their old entries. Listeners get the remaining frame only if
            // something is left.
            if (ConnectionGroupSearch.this.action == SearchAction.SEARCH && ConnectionGroupSearch.this.currentList != null && ConnectionGroupSearch.this.currentList.getCount() > 0) {
                for (String requestId : requestIds) {
                    ConnectionGroupSearch.this.currentList.requestServices.remove(requestId);
                }
                ConnectionGroupSearch.this.currentList.rebuildConnections();
                if (ConnectionGroupSearch.this.currentList.getCount() > 0) {
                    ConnectionGroupSearch.this.listener.onSearchActionWithFrame(ConnectionGroupSearch.this.action, ConnectionGroupSearch.this.currentList);
                }
            }

            ConnectionGroupSearch.this.lastResult = null;
            // Every known id is marked pending before any wrapper is started. If a wrapper answers
            // during the loop, that cannot empty the set while other ids are still to start.
            LinkedList<String> matchingIds = new LinkedList<>();
            for (String requestId : requestIds) {
                if (!ConnectionGroupSearch.this.requestServices.containsKey(requestId)) {
                    continue;
                }
                matchingIds.add(requestId);
                ConnectionGroupSearch.this.pendingRequests.add(requestId);
            }

            for (String requestId : matchingIds) {
                // Skips ids that a callback has already removed from pendingRequests.
                if (requestId == null || !ConnectionGroupSearch.this.pendingRequests.contains(requestId))
                    continue;

                ConnectionRequestWrapper requestService = ConnectionGroupSearch.this.requestServices.get(requestId);
                ConnectionList connectionList = requestService.searchParams;
                // A request whose existing list already answers the action is applied without a new request
                boolean ready = false;
                // Example: for SEARCH_LAST, a list with no stops but no last connection is not
                // ready, so the wrapper is asked for it instead. SEARCH is ready whenever a list
                // without stops exists.
                if (connectionList != null && connectionList.getStops() == null) {
                    SearchAction currentAction = ConnectionGroupSearch.this.action;
                    ready = currentAction == SearchAction.SEARCH
                            || (currentAction == SearchAction.SEARCH_FIRST && connectionList.getFirstConnection() != null)
                            || (currentAction == SearchAction.SEARCH_LAST && connectionList.getLastConnection() != null);
                }

                if (ready) {
                    ConnectionGroupSearch.this.applyAction(ConnectionGroupSearch.this.action, requestId, connectionList);
                    ConnectionGroupSearch.this.pendingRequests.remove(requestId);
                } else if (requestService.getAction() == SearchAction.NOP) {
                    // Each case calls the wrapper method matching the group method that produced
                    // this action: SEARCH comes from scrollDown, SCROLL_DOWN from searchLast,
                    // SEARCH_FIRST from refreshAll, SEARCH_LAST from cancelSearch.
                    switch (ConnectionGroupSearch.this.action) {
                        case SEARCH:
                            requestService.scrollDown();
                            break;
                        case REFRESH_ALL:
                            requestService.searchFirst();
                            break;
                        case REFRESH_SINGLE:
                            // This path carries no connection parameters
                            throw new NullPointerException();
                        case SCROLL_UP:
                            requestService.scrollUp();
                            break;
                        case SCROLL_DOWN:
                            requestService.searchLast();
                            break;
                        case SEARCH_FIRST:
                            requestService.refreshAll();
                            break;
                        case SEARCH_LAST:
                            requestService.cancelSearch();
                            break;
                        case PARTIAL_SEARCH:
                            // This path carries no connection parameters
                            throw new NullPointerException();
                    }
                } else if (!ConnectionGroupSearch.this.isCompatibleAction(requestService.getAction(), ConnectionGroupSearch.this.action)) {
                    ConnectionGroupSearch.this.pendingRequests.remove(requestId);
                }
            }

            // If every id was applied or dropped, nothing is pending and the action is reported at
            // once.
            ConnectionGroupSearch.this.finishAction();
        });
    }

    /**
     * Follows the same steps as startAction, but for the single request owning params.connection,
     * and it also serves REFRESH_SINGLE and PARTIAL_SEARCH from params. It does not reset the
     * finished flags.
     */
    public final void startWithParams(SearchAction searchAction, ActionParams params) {
        String id;
        // The owning request can only be looked up once a list exists.
        if (this.currentList != null && (id = this.currentList.getKeyOf(params.connection)) != null) {
            this.currentRequestId = id;
        }

        // With no list and no earlier id, the call does nothing and no listener hears anything.
        if (this.currentRequestId != null) {
            Iterable<String> requestIds = Collections.singletonList(this.currentRequestId);
            AppUtils.runOnMainThreadBlocking(() -> {
                ConnectionGroupSearch.this.action = searchAction;
                ConnectionGroupSearch.this.listener.onSearchActionDone(searchAction);
                if (ConnectionGroupSearch.this.action == SearchAction.SEARCH && ConnectionGroupSearch.this.currentList != null && ConnectionGroupSearch.this.currentList.getCount() > 0) {
                    for (String requestId : requestIds) {
                        ConnectionGroupSearch.this.currentList.requestServices.remove(requestId);
                    }
                    ConnectionGroupSearch.this.currentList.rebuildConnections();
                    if (ConnectionGroupSearch.this.currentList.getCount() > 0) {
                        ConnectionGroupSearch.this.listener.onSearchActionWithFrame(ConnectionGroupSearch.this.action, ConnectionGroupSearch.this.currentList);
                    }
                }

                ConnectionGroupSearch.this.lastResult = null;
                LinkedList<String> matchingIds = new LinkedList<>();
                for (String requestId : requestIds) {
                    if (!ConnectionGroupSearch.this.requestServices.containsKey(requestId)) {
                        continue;
                    }
                    matchingIds.add(requestId);
                    ConnectionGroupSearch.this.pendingRequests.add(requestId);
                }

                for (String requestId : matchingIds) {
                    if (requestId == null || !ConnectionGroupSearch.this.pendingRequests.contains(requestId))
                        continue;

                    ConnectionRequestWrapper requestService = ConnectionGroupSearch.this.requestServices.get(requestId);
                    ConnectionList connectionList = requestService.searchParams;
                    // A request whose existing list already answers the action is applied without a new request
                    boolean ready = false;
                    if (connectionList != null && connectionList.getStops() == null) {
                        SearchAction currentAction = ConnectionGroupSearch.this.action;
                        ready = currentAction == SearchAction.SEARCH
                                || (currentAction == SearchAction.SEARCH_FIRST && connectionList.getFirstConnection() != null)
                                || (currentAction == SearchAction.SEARCH_LAST && connectionList.getLastConnection() != null);
                    }

                    if (ready) {
                        ConnectionGroupSearch.this.applyAction(ConnectionGroupSearch.this.action, requestId, connectionList);
                        ConnectionGroupSearch.this.pendingRequests.remove(requestId);
                    } else if (requestService.getAction() == SearchAction.NOP) {
                        switch (ConnectionGroupSearch.this.action) {
                            case SEARCH:
                                requestService.scrollDown();
                                break;
                            case REFRESH_ALL:
                                requestService.searchFirst();
                                break;
                            case REFRESH_SINGLE:
                                // The wrapper gets the connection and departure time stored by
                                // searchFrom.
                                requestService.searchFrom(params.connection, params.calendar);
                                break;
                            case SCROLL_UP:
                                requestService.scrollUp();
                                break;
                            case SCROLL_DOWN:
                                requestService.searchLast();
                                break;
                            case SEARCH_FIRST:
                                requestService.refreshAll();
                                break;
                            case SEARCH_LAST:
                                requestService.cancelSearch();
                                break;
                            case PARTIAL_SEARCH:
                                // Index, direction and the item hash carried in count are passed
                                // as loadPage received them.
                                requestService.loadPage(params.connection, params.index, params.forward, params.count);
                        }
                    } else if (!ConnectionGroupSearch.this.isCompatibleAction(requestService.getAction(), ConnectionGroupSearch.this.action)) {
                        ConnectionGroupSearch.this.pendingRequests.remove(requestId);
                    }
                }

                ConnectionGroupSearch.this.finishAction();
            });
        }
    }

    public final ConnectionGroupProvider getOrCreateList(ConnectionList connections) {
        // An existing list is returned as it is, and connections is then ignored. A new provider
        // is built from the list's sorted connections only when none exists. The new list is not
        // stored here; callers assign it to currentList.
        ConnectionGroupProvider resultList = this.currentList;
        if (resultList == null) {
            resultList = new ConnectionGroupProvider(
                    connections.getSortedList(),
                    this.configuration, this.sortType, AppUtils.getVersionCode() >= 1.21
            );
        }

        return resultList;
    }

    public final void applyAction(SearchAction searchAction, String requestId, ConnectionList connections) {
        ConnectionGroupProvider resultList = this.getOrCreateList(connections);
        // Whether the reporting request is one of the list's group request ids.
        boolean hasActiveRequest = resultList.groupConfiguration.getRequestIds().contains(requestId);
        boolean hasResult = true;
        // The result is kept as it is when the list has a first or last connection and the request
        // belongs to the group. Otherwise an empty list fails. A non-empty one passes only if its
        // matching group has a section with an entry, or, when no group matches, only if the
        // request belongs to the group.
        if ((connections.getFirstConnection() == null && connections.getLastConnection() == null) || !hasActiveRequest) {
            if (connections.getCount() == 0) {
                hasResult = false;
            } else {
                boolean hasConnections = hasActiveRequest;
                ServiceInfo groupedConnections = resultList.findGroupFor(connections);
                if (groupedConnections != null) {
                    hasConnections = false;
                    for (SortedRoute section : groupedConnections.getServices()) {
                        if (section.getEntries().iterator().hasNext()) {
                            hasConnections = true;
                            break;
                        }
                    }
                }
                hasResult = hasConnections;
            }
        }

        if (!hasResult) {
            // A failed check is handled as a finished request with an empty-result status, and the
            // list is left untouched.
            this.onRequestFinished(requestId, new ServiceResult(ServiceResult.Status.TRIPSEARCH_EMPTY_RESULT, null));
            return;
        }

        // The first accepted answer is what makes the list exist, and from then on isActive is
        // true.
        this.currentList = resultList;
        this.countConnections();
        this.currentList.addRequest(requestId, connections);
        // A non-empty answer replaces any stored result, so finishAction will judge this action by
        // a NONE-status result.
        if (connections.getCount() > 0) {
            this.lastResult = new ServiceResult(ServiceResult.Status.NONE, null);
        }

        this.countConnections();
        // Listeners receive the merged group list, not the single request's list.
        this.listener.onSearchActionWithFrame(searchAction, this.currentList);
    }

    public final void onRequestFinished(String requestId, ServiceResult result) {
        // Requests outside this group are ignored, even though their wrappers carry this callback
        // too.
        if (!this.configuration.getRequestIds().contains(requestId)) {
            return;
        }

        if (this.finishedRequests.containsKey(requestId)) {
            this.finishedRequests.put(requestId, true);
        }

        // Example: for group {A, B}, after A finishes the flags are {A: true, B: false}, so
        // allDone is false. A's list is then merged only if A's wrapper action is compatible with
        // the group action.
        boolean allDone = true;
        for (Boolean state : this.finishedRequests.values()) {
            if (state == null || !state) {
                allDone = false;
                break;
            }
        }

        boolean refreshList = allDone;
        ConnectionRequestWrapper requestService = this.requestServices.get(requestId);
        if (refreshList || this.isCompatibleAction(requestService.getAction(), this.action)) {
            ConnectionList connectionList = requestService.searchParams;
            if (connectionList != null) {
                this.currentList = this.getOrCreateList(connectionList);
                this.currentList.addRequest(requestId, connectionList);
            }

            // The first result stored for an action wins; later ones do not overwrite it.
            if (this.lastResult == null) {
                this.lastResult = result;
            }

            this.pendingRequests.remove(requestId);
            this.finishAction();
        }
    }

    public final boolean isCompatibleAction(SearchAction requestAction, SearchAction groupAction) {
        // Equal actions always match, and SEARCH and REFRESH_ALL also match each other in both
        // directions. Example: (SEARCH, REFRESH_ALL) gives true, and (SCROLL_UP, SEARCH) gives
        // false.
        if (requestAction == groupAction) {
            return true;
        } else {
            switch (requestAction) {
                case SEARCH:
                    return groupAction == SearchAction.REFRESH_ALL;
                case REFRESH_ALL:
                    return groupAction == SearchAction.SEARCH;
                default:
                    return false;
            }
        }
    }

    public final void finishAction() {
        // Waits until every pending request has answered; until then, calls return without
        // notifying.
        if (!this.pendingRequests.isEmpty()) {
            return;
        }

        if (this.lastResult != null && this.lastResult.hasError()) {
            this.listener.onError(this.lastResult);
        } else {
            this.listener.onSearchAction(this.action);
        }

        // Returned to NOP after reporting, so callbacks that arrive later are compared against
        // NOP.
        this.action = SearchAction.NOP;
    }

    public final int countConnections() {
        // Adds one for a first and one for a last entry; a list of 4 with both set gives 6.
        int total = this.currentList.getCount();
        if (this.currentList.first != null) {
            total++;
        }

        if (this.currentList.last != null) {
            total++;
        }

        return total;
    }

    public final void resetFinished() {
        // Sets every group id to false; ids outside the group get no entry.
        for (String requestId : this.configuration.getRequestIds()) {
            this.finishedRequests.put(requestId, false);
        }
    }

    /**
     * One instance per wrapper per group search. requestId is the wrapper's id, which need not
     * belong to this group.
     */
    public class GroupRequestCallback extends NoOpSearchListener {
        public final String requestId;

        public GroupRequestCallback(String id) {
            this.requestId = id;
        }

        @Override
        public void onCancel() {
            // Answers from a service with a different action are ignored. listeners hear onCancel
            // once the last pending request has cleared.
            if (isCompatibleAction(requestServices.get(requestId).getAction(), action)) {
                ConnectionGroupSearch.this.pendingRequests.remove(this.requestId);
                if (ConnectionGroupSearch.this.pendingRequests.isEmpty()) {
                    ConnectionGroupSearch.this.listener.onCancel();
                }
            }
        }

        @Override
        public void onSearchAction(SearchAction searchAction) {
            // Marks only group ids as finished, but the pending check below uses the reported
            // action, not the wrapper's stored one.
            if (finishedRequests.containsKey(requestId)) {
                finishedRequests.put(requestId, true);
            }

            if (isCompatibleAction(searchAction, action)) {
                ConnectionGroupSearch.this.pendingRequests.remove(this.requestId);
                finishAction();
            }
        }

        @Override
        public void onError(ServiceResult result) {
            // Routed through onRequestFinished, so the error can become lastResult and be reported
            // by finishAction.
            onRequestFinished(requestId, result);
        }

        @Override
        public void onSearchActionWithFrame(SearchAction searchAction, ConnectionList connections) {
            // The wrapper's own action, not the group's, is passed on to the listeners with the
            // merged list.
            applyAction(searchAction, requestId, connections);
        }

        @Override
        public void onSearchStarted(Connection connection, ConnectionList connections) {
            ConnectionRequestWrapper requestService = requestServices.get(requestId);
            boolean compatibleAction = isCompatibleAction(requestService.getAction(), action);
            if (currentList != null) {
                // Listeners get the merged list if it could swap in the updated connection.
                // Otherwise they get a null frame, and only when the wrapper's action is
                // compatible.
                if (currentList.replaceConnection(connection)) {
                    listener.onSearchStarted(connection, currentList);
                } else if (compatibleAction) {
                    listener.onSearchStarted(connection, null);
                }
            }

            if (compatibleAction) {
                pendingRequests.remove(requestId);
                finishAction();
            }
        }
    }

    /**
     * REFRESH_SINGLE reads connection and calendar. PARTIAL_SEARCH reads connection, index,
     * forward and count, where count holds the clicked item hash.
     */
    public static class ActionParams {
        public Connection connection;
        public DateTime calendar;
        public int index;
        public boolean forward;
        public int count;

        public ActionParams() {
        }
    }
}
