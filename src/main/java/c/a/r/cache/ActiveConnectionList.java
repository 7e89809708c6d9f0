/*
 * Keeps slot 1 of the session store as a single-connection list. Adding a connection that is not
 * yet listed first clears the slot from every listed entry, and removing a listed one clears them
 * all. Bulk adding and restoring are turned off.
 */
package c.a.r.cache;

import app.push.Connection;

import java.util.List;

public class ActiveConnectionList extends ConnectionList {

    public ActiveConnectionList() {
        super(1);
    }

    @Override
    public void add(ConnectionListCache.ConnectionParams params) {
        if (getEntries().size() > 0) {
            // Only a connection that is not already listed displaces the others. Re-adding the
            // current one keeps it as it is.
            if (getEntry(params.connection) == null) {
                refreshAll();
            }
        }
        super.add(params);
    }

    @Override
    public void remove(Connection connection) {
        // A listed connection empties the whole slot rather than just its own entry. An unknown
        // connection changes nothing.
        if (getEntry(connection) != null) {
            refreshAll();
        }
    }

    @Override
    public void addAll(List<Connection> filter) {
    }

    public HistoryEntry<Connection> first() {
        List<HistoryEntry<Connection>> list = getEntries();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void restoreLatest() {
    }

    @Override
    public void refreshAll() {
        super.refreshAll();

        clearLatest();
    }

}
