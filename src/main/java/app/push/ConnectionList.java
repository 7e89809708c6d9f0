/*
 * Declares an indexed, sortable collection of connections. Positions run from 0 to getCount, and
 * it offers first/last access, lookup by id or key, replacement of a connection and sorting by a
 * ConnectionSortType.
 */
package app.push;

import app.connection.request.JourneyRequest;
import app.search.t2.ServiceResult;
import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

public interface ConnectionList extends MessageSource {
    Connection getConnectionAt(int index);

    int getCount();

    boolean replaceConnection(Connection connection);

    Connection getFirstConnection();

    ServiceResult getStops();

    boolean hasId(String id);

    boolean isComplete();

    boolean isEmpty();

    Connection getLastConnection();

    boolean isSorted();

    String getKeyOf(Connection connection);

    DateTime getRange();

    Tariff getTariffs();

    void sortBy(ConnectionSortType connectionSortType);

    JourneyRequest getSortedList();
}
