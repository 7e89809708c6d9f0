/*
 * Base for connection search controllers. Subclasses implement the search, paging and refresh
 * operations, while this class keeps the current result set in searchParams and passes events on
 * to registered SearchListeners. Each nested command carries a SearchAction, and execute() reports
 * it first together with searchParams, then on its own, then finishes. The broadcaster's methods
 * lock on the controller and skip delivery whenever isActive() returns false.
 */
package app.connection.request;

import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.RouteKey;
import app.search.t2.ListenerHub;
import app.search.t2.ServiceResult;

public abstract class SearchController extends ListenerHub<SearchListener> {
    /**
     * canRefresh tests this for null, and each command's execute() passes it to the listeners.
     */
    public ConnectionList searchParams;

    public abstract void cancelSearch();

    abstract public void loadPage(Connection connection, int dir, boolean tor, int mode);

    public abstract void refreshAll();
    
    abstract public void scrollDown();
    
    abstract public void scrollUp();

    abstract public void searchFirst();

    public abstract void searchFrom(Connection connection, DateTime dateTime);

    abstract public void searchFromWithOptions(Connection connection, DateTime dateTime, RouteKey routeKey);
    
    abstract public void searchLast();

    abstract public void search(Connection connection);

    /**
     * Checked under the controller lock before each broadcast; a subclass that returns false here
     * stops delivery to all listeners.
     */
    public boolean isActive() {
        return true;
    }

    /**
     * A refresh (searchFirst) needs a result to refresh; without one the caller starts a new search.
     */
    public boolean canRefresh() {
        return searchParams != null;
    }

    public class RefreshSingleCommand extends SearchCommand {
        public RefreshSingleCommand() {
            super(SearchAction.REFRESH_SINGLE);
        }
    }

    public class PartialSearchCommand extends SearchCommand {
        public PartialSearchCommand() {
            super(SearchAction.PARTIAL_SEARCH);
        }
    }

    public class SearchEdgeCommand extends SearchCommand {
        /**
         * true selects SEARCH_FIRST and false selects SEARCH_LAST.
         */
        public SearchEdgeCommand(boolean first) {
            super(first ? SearchAction.SEARCH_FIRST : SearchAction.SEARCH_LAST);

        }
    }

    public class ScrollCommand extends SearchCommand {
        public ScrollCommand(boolean down) {
            super(down ? SearchAction.SCROLL_DOWN : SearchAction.SCROLL_UP);
        }
    }

    /**
     * Inner class, so each command belongs to one controller and reads that controller's
     * searchParams and listeners.
     */
    public class SearchCommand extends SearchListenerBroadcaster {
        public SearchAction type;

        /**
         * The no-argument form defaults to a plain SEARCH.
         */
        public SearchCommand() {
            this.type = SearchAction.SEARCH;
        }

        public SearchCommand(SearchAction type) {
            this.type = type;
        }

        /**
         * Listeners get the call with searchParams before onSearchAction, then onFinish. onFinish
         * is not overridden in SearchListenerBroadcaster, so it comes from the inherited
         * Broadcaster.
         */
        public void execute() {
            onSearchActionWithFrame(this.type, searchParams);
            onSearchAction(this.type);
            onFinish();
        }

        public void setType(SearchAction type) {
            this.type = type;
        }

        /** Tells the listeners that the action starts. */
        public void publish(SearchAction action) {
            onSearchActionDone(action);
        }

        /** Tells the listeners that the action failed. */
        public void publish(ServiceResult result) {
            onError(result);
        }

        public void start(Connection connection, ConnectionList list) {
            onSearchStarted(connection, list);
        }

        public void cancel() {
            // onCancelled is inherited; it is not defined in this class.
            onCancelled();
        }
    }

    /**
     * Each override holds the controller's monitor while it loops over the listeners, so listener
     * callbacks run with the controller locked, and other code synchronized on it waits.
     */
    public class SearchListenerBroadcaster extends ListenerHub<SearchListener>.Broadcaster implements SearchListener {
        @Override
        public void onSearchActionWithFrame(SearchAction action, ConnectionList connections) {
            synchronized (SearchController.this) {
                if (isActive()) {
                    for (SearchListener listener : listeners) {
                        listener.onSearchActionWithFrame(action, connections);
                    }
                }
            }
        }
        @Override
        public void onSearchActionDone(SearchAction action) {
            synchronized (SearchController.this) {
                if (isActive()) {
                    for (SearchListener listener : listeners) {
                        listener.onSearchActionDone(action);
                    }
                }
            }
        }

        @Override
        public void onSearchAction(SearchAction action) {
            synchronized (SearchController.this) {
                if (isActive()) {
                    for (SearchListener listener : listeners) {
                        listener.onSearchAction(action);
                    }
                }
            }
        }

        @Override
        public void onSearchStarted(Connection c, ConnectionList connections) {
            synchronized (SearchController.this) {
                if (isActive()) {
                    for (SearchListener listener : listeners) {
                        listener.onSearchStarted(c, connections);
                    }
                }
            }
        }
    }
}
