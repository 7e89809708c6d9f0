/*
 * Shows the connections in the session store whose flags include this list's slot bit, sorted by
 * ConnectionComparator. Adding sets the slot bit in the store. Removing or refreshing clears only
 * that bit, so the same connection can stay visible in lists with other slots.
 */
package c.a.r.cache;

import app.push.Connection;

public class ConnectionList extends FilteredHistory<Connection> {
    public final int slot;

    public ConnectionList(final int slot) {
        super(HistoryRegistry.getSessionStore(), new FilteredHistory.Filter<Connection>() {
            @Override
            public boolean accept(HistoryEntry<Connection> value) {
                // The slot is used as a flag bit: the filter passes a ConnectionEntry only if
                // hasFlag(slot) is true.
                return value instanceof ConnectionEntry && ((ConnectionEntry) value).hasFlag(slot);
            }
        }, new ConnectionComparator());
        this.slot = slot;
    }

    public void add(ConnectionListCache.ConnectionParams params) {
        HistoryRegistry.getSessionStore().addEntry(params, slot);
    }

    /**
     * Clears this slot's bit on every listed connection. After this the list is empty, while
     * entries that still carry other bits stay in the store.
     */
    public void refreshAll() {
        for (HistoryEntry<Connection> connection : getEntries()) {
            HistoryRegistry.getSessionStore().updateFlags(connection.getValue(), slot);
        }
    }

    @Override
    public void remove(Connection connection) {
        HistoryRegistry.getSessionStore().updateFlags(connection, slot);
    }

}
