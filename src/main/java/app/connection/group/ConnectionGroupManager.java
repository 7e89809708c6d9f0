/*
 * Builds one ConnectionRequestWrapper per configured request, keyed by request id, and then one
 * ConnectionGroupSearch per configured group, each handed the full wrapper map. Every wrapper also
 * gets a TrackedRequestListener. Through these listeners the shared RequestTracker keeps the set
 * of running request ids and tells the manager's listeners when that set turns non-empty
 * (onSearchStarted) or becomes empty (onSearchStopped). cancel forwards to every wrapper.
 */
package app.connection.group;

import android.content.Context;

import app.search.t2.ListenerHub;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import app.connection.request.JourneyRequest;
import app.connection.request.NoOpSearchListener;
import app.connection.request.SearchListener.SearchAction;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfigurations;
import de.talnolor.data.request.connection.groups.RequestConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConnectionGroupManager extends ListenerHub<ConnectionGroupManager.ConnectionGroupListener> {
    /**
     * If two request configurations share an id, the later wrapper replaces the earlier one here,
     * though both were given a tracker listener.
     */
    public final Map<String, ConnectionRequestWrapper> requestServices = new HashMap<>();
    public final Map<String, ConnectionGroupSearch> groupSearches = new HashMap<>();
    public final Set<String> autoSendIds = new HashSet<>();
    public final RequestTracker requestTracker = new RequestTracker();
    public final ConnectionGroupConfigurations configurations;

    public ConnectionGroupManager(Context context, JourneyRequest requestService, ConnectionGroupConfigurations configuration, TalnolorDataTypes.ConnectionSortType sortType) {
        this.configurations = configuration;

        for (RequestConfiguration requestConfiguration : configuration.getRequests()) {
            ConnectionRequestWrapper requestServiceObj = new ConnectionRequestWrapper(context, requestService, requestConfiguration);
            this.requestServices.put(requestConfiguration.getId(), requestServiceObj);
            // Wrappers that have a listener here fire onSearchActionDone when they start and
            // onCancel, onSearchAction or onError when they end.
            requestServiceObj.addListener(requestTracker.new TrackedRequestListener(requestConfiguration.getId()));
            if (requestConfiguration.isAutosend()) {
                this.autoSendIds.add(requestConfiguration.getId());
            }
        }

        // All wrappers must exist before this loop runs. Each ConnectionGroupSearch copies the map
        // and attaches its callbacks in its constructor, so it would never see a wrapper added
        // later.
        for (ConnectionGroupConfiguration group : configurations.getGroups()) {
            groupSearches.put(group.getId(), new ConnectionGroupSearch(group, sortType, this.requestServices));
        }
    }

    @Override
    public void cancel() {
        // Only the wrappers are told to cancel. The tracker is not reset, so its set drains only
        // as each wrapper reports an end through its listener.
        for (ConnectionRequestWrapper service : requestServices.values()) {
            service.cancel();
        }
    }

    @Override
    public ServiceResult buildResult() {
        return null;
    }

    public interface ConnectionGroupListener extends ResponseListener {
        void onSearchStarted();

        void onSearchStopped();

        void onGroupChanged(ConnectionGroupConfiguration group);
    }

    /**
     * An inner class, so its methods can reach the manager's listeners. Start and finish are
     * synchronized on the tracker, and listeners are notified while that lock is held.
     */
    public class RequestTracker {
        public final Set<String> activeRequestIds;

        public RequestTracker() {
            this.activeRequestIds = new HashSet<String>();
        }

        /**
         * Clears the set without notifying anyone, so a reset sends no onSearchStopped.
         */
        public synchronized void reset() {
            this.activeRequestIds.clear();
        }

        /**
         * Removing an id that is not tracked has no effect, but it still notifies listeners when
         * the set is empty, through onSearchStopped.
         */
        public final synchronized void finishRequest(String requestId) {
            // With {A, B} active, finishing A leaves {B} and notifies nobody. Finishing B then
            // empties the set, and each listener hears onSearchStopped.
            this.activeRequestIds.remove(requestId);
            if (this.activeRequestIds.isEmpty()) {

                for (ConnectionGroupListener listener: listeners) {
                    listener.onSearchStopped();
                }

            }
        }

        public final synchronized void startRequest(String requestId) {
            // Only the change from idle to busy notifies listeners, through onSearchStarted. A
            // request id started twice is counted once.
            if (this.activeRequestIds.isEmpty()) {

                for (ConnectionGroupListener listener : listeners) {
                    listener.onSearchStarted();
                }

            }

            // The add must follow the emptiness check. Adding first would mean the set is never
            // empty at the check, and no listener would hear onSearchStarted.
            this.activeRequestIds.add(requestId);
        }

        public class TrackedRequestListener extends NoOpSearchListener {
            /**
             * The configuration id given at construction, so each wrapper reports under its own id
             * even though all wrappers share one tracker.
             */
            public final String requestId;

            public TrackedRequestListener(String requestId) {
                this.requestId = requestId;
            }

            @Override
            public void onCancel() {
                finishRequest(this.requestId);
            }

            @Override
            public void onSearchAction(SearchAction searchAction) {
                finishRequest(this.requestId);
            }

            @Override
            public void onSearchActionDone(SearchAction searchAction) {
                startRequest(this.requestId);
            }

            @Override
            public void onError(ServiceResult connectionList) {
                finishRequest(this.requestId);
            }
        }
    }
}
