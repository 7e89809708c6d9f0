/*
 * Merges the connection lists of several requests into one list for a single configured group.
 * Each ConnectionList is stored under its request id in requestServices. addRequest always calls
 * rebuildConnections, and sortBy and replaceConnection call it when something changed. The rebuild
 * walks the lists in key order and, from each list's section named like the group id, takes the
 * routes of the current sort type, drops repeated connection notes and sorts the result. The same
 * pass recomputes the cancelled, reachable, first, last and metadata state read by isComplete,
 * isEmpty and hasId, and fills connectionRequestIds for getKeyOf.
 */
package app.connection.group;

import app.connection.request.JourneyRequest;
import app.journey.data.SimpleConnectionList;
import app.push.Connection;
import app.push.ConnectionList;
import app.push.DateTime;
import app.push.ItemGroup;
import app.push.MessageSource;
import app.push.Sectioned;
import app.push.ServiceInfo;
import app.push.SortedRoute;
import app.push.TimedConnection;
import app.util.IndexComparator;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionGroupConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ConnectionGroupProvider extends SimpleConnectionList implements ItemGroup {

    /**
     * Iteration order comes from an IndexComparator over the configuration's request ids. It fixes
     * the order the lists are merged in, which decides which copy of a duplicate is kept, and the
     * order getChildren returns them in.
     */
    public final SortedMap<String, ConnectionList> requestServices;
    public final ConnectionGroupConfiguration groupConfiguration;
    public List<TimedConnection> connections = new ArrayList<>();
    /**
     * Maps each merged connection's note to the id of the request it was taken from, and also
     * serves as the duplicate check during a rebuild.
     */
    public Map<String, String> connectionRequestIds = new HashMap<>();
    public TalnolorDataTypes.ConnectionSortType sortType;
    public final boolean sortDescending;

    public ConnectionGroupProvider(JourneyRequest searchParams, ConnectionGroupConfiguration groupConfiguration, TalnolorDataTypes.ConnectionSortType sortType, boolean sortDescending) {
        super(searchParams);
        this.groupConfiguration = groupConfiguration;
        calcTime = new DateTime();
        this.sortType = sortType;
        this.sortDescending = sortDescending;
        requestServices = new TreeMap<>(new IndexComparator(groupConfiguration.getRequestIds()));
    }

    @Override
    public boolean isComplete() {
        // True only for a scrollable group in which the last rebuild saw at least one request list
        // report isComplete.
        return cancelled && groupConfiguration.isScrollable();
    }

    /**
     * Erstellt die Verbindungen neu, mit dem gesetzten Sortiertyp.
     */
    public final void rebuildConnections() {
        // Wir starten alles vorne
        this.connections.clear();
        // The collections and flags are reset before the walk, so a list that was replaced or
        // changed leaves no stale connections or state behind.
        this.connectionRequestIds.clear();
        first = null;
        last = null;
        cancelled = false;
        reachable = false;

        // Nun über alle Requests hin iterieren
        for (String requestId : requestServices.keySet()) {
            ConnectionList service = requestServices.get(requestId);
            if (service == null) {
                continue;
            }

            if (!service.isSorted()) {
                complete = false;
            }

            // Keeps the first stops found, but a later list whose stops carry an error replaces them.
            if (metadata == null || service.getStops() != null && service.getStops().hasError()) {
                metadata = service.getStops();
            }

            // Lists without a matching section add no connections. Because this check comes before
            // the flag checks below, they also leave cancelled, reachable, first and last
            // untouched, although they have already been able to clear complete and set metadata.
            ServiceInfo group = findGroupFor(service);

            if (group == null) {
                continue;
            }

            for (SortedRoute entry : group.getServices()) {

                // Only routes of the current sortType are merged, which is why sortBy has to
                // rebuild.
                if (entry.getSortType() == sortType) {
                    for (TimedConnection connection : entry.getEntries()) {
                        String connectionId = connection.connection.getNote();
                        // The first list in key order wins a duplicate: if note "A" appears under
                        // requests r1 and r2 and r1 sorts first, only r1's copy is kept and
                        // getKeyOf returns r1. Connections with a null note share one null key, so
                        // only the first of them is kept.
                        if (connectionRequestIds.containsKey(connectionId)) {
                            continue;
                        }

                        this.connections.add(connection);
                        connectionRequestIds.put(connectionId, requestId);
                    }
                }
            }

            if (service.isComplete()) {
                // A single complete list is enough to mark the whole group this way.
                cancelled = true;
            }

            if (service.isEmpty()) {
                reachable = true;
            }

            // Only ids listed in the configuration set first and last, and a later list in key
            // order overwrites an earlier one, so the values come from the last such list that has
            // them.
            if (groupConfiguration.getRequestIds().contains(requestId)) {
                if (service.getLastConnection() != null) {
                    first = service.getLastConnection();
                }

                if (service.getFirstConnection() != null) {
                    last = service.getFirstConnection();
                }
            }
        }

        if (!this.connections.isEmpty()) {
            // Stops metadata is kept only when no connection was merged.
            metadata = null;
        }

        if (sortDescending) {
            Collections.sort(connections, (left, right) -> Long.compare(right.time, left.time));
        } else {
            Collections.sort(connections, (left, right) -> {
                if (right.time > left.time) {
                    return 1;
                } else if (right.time < left.time) {
                    return -1;
                } else {
                    return createComparator(sortType).compare(left.connection, right.connection);
                }
            });
        }
    }

    @Override
    public List<? extends MessageSource> getChildren() {
        // Returns a new list of the request lists in key order.
        return new ArrayList<>(requestServices.values());
    }

    @Override
    public boolean isEmpty() {
        // True only for a scrollable group in which the last rebuild saw at least one request list
        // report isEmpty.
        return reachable && groupConfiguration.isScrollable();
    }

    @Override
    public int getCount() {
        return connections.size();
    }

    @Override
    public boolean hasId(String id) {
        if (id == null) {
            // A null id asks about the whole group; any other id asks about that request's own
            // list, and an id with no list gives false.
            return isComplete() || isEmpty();
        } else {
            ConnectionList service = requestServices.get(id);
            return service != null && (service.isComplete() || service.isEmpty());
        }
    }

    @Override
    public String getKeyOf(Connection connection) {
        // Gives the request id the note was first merged from, or null if no merged connection
        // carries that note.
        return connectionRequestIds.get(connection.getNote());
    }

    /**
     * Tragt einen neuen Request in die ItemGroup ein.
     *
     * @param requestId  Eine ID die in den Service dieselben ID tragt
     * @param connection Connection liste.
     */
    public void addRequest(String requestId, ConnectionList connection) {
        // Putting a list under an existing id replaces the old list, and the rebuild below drops
        // its connections.
        requestServices.put(requestId, connection);
        // The request variant stays set only while every added id equals it; the first different
        // id clears it, and it stays null from then on.
        if (!requestId.equals(options.requestVariant)) {
            options.requestVariant = null;
        }

        rebuildConnections();
    }

    /**
     * Wir suchen das richtige ServiceInfo raus
     *
     * @param request - Der Request in denen die ServiceInfo stehen soll
     * @return Die gesuchte ServiceInfo oder null.
     */
    public final ServiceInfo findGroupFor(ConnectionList request) {

        // Lists that do not implement Sectioned have no sections and give null.
        if (!(request instanceof Sectioned)) {
            return null;
        }

        Sectioned stateful = (Sectioned) request;

        for (ServiceInfo group : stateful.getSections()) {
            // The first section whose name equals the configured group id is used; later sections
            // with the same name are ignored.
            if (group.getName().equals(groupConfiguration.getId())) {
                return group;
            }
        }

        return null;
    }

    @Override
    public Connection getConnectionAt(int i) {
        // Reads the merged, sorted list from the last rebuild; an index outside 0 to getCount()-1
        // throws IndexOutOfBoundsException.
        return connections.get(i).connection;
    }

    @Override
    public synchronized void sortBy(TalnolorDataTypes.ConnectionSortType sortType) {
        // Returns without rebuilding when the type is unchanged, since the merged list already
        // holds that type's routes.
        if (this.sortType == sortType) {
            return;
        }

        this.sortType = sortType;
        this.rebuildConnections();
    }

    @Override
    public boolean replaceConnection(Connection connection) {
        boolean found = false;
        // Every list is offered the connection, not just the first that accepts it, so a
        // connection held by several requests is replaced in all of them; the rebuild runs only if
        // at least one list accepted it.
        for (ConnectionList service : requestServices.values()) {
            if (service.replaceConnection(connection)) {
                found = true;
            }
        }

        if (found) {
            rebuildConnections();
        }

        return found;
    }
}
