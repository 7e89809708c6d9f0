/*
 * Declares timed connection entries together with the ConnectionSortType they are ordered by.
 */
package app.push;

import de.talnolor.data.TalnolorDataTypes.ConnectionSortType;

public interface SortedRoute {
    Iterable<TimedConnection> getEntries();
    ConnectionSortType getSortType();
}
