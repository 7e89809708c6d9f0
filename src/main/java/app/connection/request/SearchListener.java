/*
 * Callback contract for search controllers. It adds search-phase events to ResponseListener's
 * cancel, data, error and finish callbacks, and SearchAction names the operation an event
 * concerns.
 */
package app.connection.request;

import app.push.Connection;
import app.push.ConnectionList;
import app.search.t2.ResponseListener;

public interface SearchListener extends ResponseListener {
    public static enum SearchAction {
        SEARCH, REFRESH_ALL, REFRESH_SINGLE, SCROLL_UP, SCROLL_DOWN, SEARCH_FIRST, SEARCH_LAST, PARTIAL_SEARCH, NOP;

        SearchAction() {}
    }
    
    /**
     * SearchCommand.publish(SearchAction) reports the action through this method.
     */
    public abstract void onSearchActionDone(SearchAction action);

    /**
     * connections is the controller's current search parameter set and may be null.
     */
    public abstract void onSearchActionWithFrame(SearchAction action, ConnectionList connections);

    public abstract void onSearchStarted(Connection c, ConnectionList connections);

    public abstract void onSearchAction(SearchAction action);
}
