/*
 * Singleton history filter that passes entries whose value is a JourneyRequest.
 */
package c.a.r.cache;

import app.connection.request.JourneyRequest;

public final class ConnectionMatcher implements FilteredHistory.Filter {
    public static final ConnectionMatcher INSTANCE = new ConnectionMatcher();

    @Override
    public final boolean accept(HistoryEntry entry) {
        return entry.getValue() instanceof JourneyRequest;
    }

    private ConnectionMatcher() {
    }
}
