/*
 * Wraps one connection search for a single request configuration and tracks which search action is
 * pending. The constructor builds a JourneyRequest from the given one, sets its requestVariant to
 * the configuration id, and creates the underlying SearchController from it. Each search command
 * stores a pending action in action and then delegates to that controller. ServiceCallback,
 * registered on the controller, rebroadcasts its events and on the way clears or records the
 * actions and updates searchParams. getAction reports the finished action in requestAction ahead
 * of the pending one.
 */
package app.connection.group;

import android.content.Context;
import android.util.Log;

import app.connection.request.JourneyRequest;
import app.connection.request.SearchController;
import app.connection.request.SearchListener.SearchAction;
import app.convert.ConverterUtils;
import app.journey.data.SimpleConnectionList;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.RouteKey;
import app.push.DateTime;
import app.search.t2.ServiceResult;

import de.talnolor.data.request.connection.groups.RequestConfiguration;

/**
 * Verwaltet die Requests dieser Instanz.
 */
public class ConnectionRequestWrapper extends SearchController {

    public final JourneyRequest config;
    public final SearchController service;
    /**
     * Set by the command methods before they delegate, and cleared by every callback event except
     * onSearchActionWithFrame.
     */
    public SearchAction action = SearchAction.NOP;
    /**
     * Holds the action the controller last reported as done; every other event except
     * onSearchActionWithFrame resets it to NOP.
     */
    public SearchAction requestAction = SearchAction.NOP;

    public ConnectionRequestWrapper(Context context, JourneyRequest request, RequestConfiguration config) {
        // The variant is set on a separately built JourneyRequest, so the caller's request object
        // keeps its own field.
        this.config = new JourneyRequest(request);
        this.config.requestVariant = config.getId();
        this.service = g.y.ScreenHelpers.createConnectionSearch(context, this.config);

        // If no controller can be created, construction fails here instead of leaving a wrapper
        // whose commands would reach a null service.
        if (this.service == null) {
            throw new IllegalStateException("Could not create connection request service.");
        }

        this.service.addListener(new ServiceCallback());
    }

    public SearchAction getAction() {
        // Example: after onSearchActionDone(REFRESH_ALL), requestAction is REFRESH_ALL and is
        // returned even if a later command has set action. Once an event resets requestAction to
        // NOP, the pending action is returned instead.
        return requestAction == SearchAction.NOP ? this.action : requestAction;
    }

    @Override
    public void searchFirst() {
        this.action = SearchAction.REFRESH_ALL;
        service.searchFirst();
    }

    @Override
    public ServiceResult buildResult() {
        return service.buildResult();
    }

    @Override
    public void searchLast() {
        this.action = SearchAction.SCROLL_DOWN;
        this.service.searchLast();
    }

    @Override
    public void scrollUp() {
        this.action = SearchAction.SCROLL_UP;
        service.scrollUp();
    }

    @Override
    public void scrollDown() {
        this.action = SearchAction.SEARCH;
        service.scrollDown();
    }

    @Override
    public void refreshAll() {
        this.action = SearchAction.SEARCH_FIRST;
        this.service.refreshAll();
    }

    @Override
    public void cancelSearch() {
        this.action = SearchAction.SEARCH_LAST;
        this.service.cancelSearch();
    }

    @Override
    public void search(Connection connection) {
        this.action = SearchAction.REFRESH_SINGLE;
        this.service.search(connection);
    }

    @Override
    public void searchFrom(Connection connection, DateTime date) {
        this.action = SearchAction.REFRESH_SINGLE;
        this.service.searchFrom(connection, date);
    }

    @Override
    public void searchFromWithOptions(Connection connection, DateTime date, RouteKey item) {
        Log.e("NotYetImplemented", "refreshConnection(Connection, MyCalendar, DataView) not yet implemented for this ConnectionRequestService-implementation! Instead executing refreshConnection(Connection, MyCalendar).");
        this.searchFrom(connection, date);
    }

    @Override
    public void loadPage(Connection connection, int time, boolean goForward, int type) {
        this.action = SearchAction.PARTIAL_SEARCH;
        this.service.loadPage(connection, time, goForward, type);
    }

    @Override
    public void cancel() {
        this.action = SearchAction.NOP;
        this.service.cancel();
    }

    /**
     * Wir hören auf alle Events.
     */
    public class ServiceCallback extends SearchListenerBroadcaster {

        @Override
        public void onCancel() {
            super.onCancel();
            // Cancel, error and action events reset both pending actions to none.
            requestAction = action = SearchAction.NOP;
        }

        @Override
        public void onError(ServiceResult code) {
            // Before an error is broadcast, a list built from the configuration and the error code
            // is put in place if none exists, so the error's listeners find searchParams set.
            if (searchParams == null) {
                searchParams = new SimpleConnectionList(config, code);
            }

            super.onError(code);
            requestAction = action = SearchAction.NOP;
        }

        @Override
        public void onSearchActionWithFrame(SearchAction action, ConnectionList params) {
            super.onSearchActionWithFrame(action, params);

            // The frame's list is stored only after the broadcast, so during the broadcast this
            // object still holds the previous searchParams.
            searchParams = params;
        }

        @Override
        public void onSearchAction(SearchAction action) {
            super.onSearchAction(action);
            // The parameter named action hides the field here, so the field has to be reached
            // through ConnectionRequestWrapper.this.
            requestAction = ConnectionRequestWrapper.this.action = SearchAction.NOP;
        }

        @Override
        public void onSearchActionDone(SearchAction action) {
            // Here action is the parameter, the finished action, while the outer field is cleared
            // through its qualified name.
            requestAction = action;
            ConnectionRequestWrapper.this.action = SearchAction.NOP;

            // A finished SEARCH drops the stored list before listeners are told.
            if (action == SearchAction.SEARCH) {
                searchParams = null;
            }

            super.onSearchActionDone(action);
        }

        @Override
        public void onSearchStarted(Connection oldSearch, ConnectionList news) {
            super.onSearchStarted(oldSearch, news);
            // The new list is stored after the broadcast, and both actions are cleared.
            searchParams = news;

            requestAction = action = SearchAction.NOP;
        }
    }
}
