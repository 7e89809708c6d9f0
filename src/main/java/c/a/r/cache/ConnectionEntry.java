package c.a.r.cache;

import app.push.Connection;
import app.push.DateTime;
import app.connection.request.JourneyRequest;

/**
 * A stored connection with its request, creation time, expiry state and list membership flags.
 */
public interface ConnectionEntry extends HistoryEntry<Connection> {
    /**
     * Returns the time stored with this connection.
     */
    DateTime getRequestTime();

    /**
     * Returns the request data.
     */
    JourneyRequest getRequest();

    /**
     * Returns the flags for this ConnectionEntry.
     */
    int getFlags();

    /**
     * Returns true if this connection is marked as expired.
     */
    boolean isExpired();

    /**
     * Returns true if this ConnectionEntry contains the given flag.
     */
    boolean hasFlag(int flag);
}
