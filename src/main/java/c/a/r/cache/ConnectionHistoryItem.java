/*
 * History entry for a Connection that also carries a request, a request time, a set of flag bits
 * and an expiry state for ConnectionEntry readers. The constructor decides expiry once, from the
 * current time and the connection's departure time. route and created are not set here and stay
 * null until assigned.
 */
package c.a.r.cache;

import app.push.Connection;
import app.push.DateTime;
import app.connection.request.JourneyRequest;

import de.talnolor.app.MainConfig;

import g.y.ScreenHelpers;

public class ConnectionHistoryItem extends HistoryItem<Connection> implements ConnectionEntry {

    /**
     * Defaults to 120 when CONNECTION_EXPIRATION_TIME is not set; a negative value turns expiry
     * off.
     */
    public static final int expirationMinutes = MainConfig.instance.settings.getInt("CONNECTION_EXPIRATION_TIME", 120);
    public DateTime created;
    public int flags;
    public JourneyRequest route;
    public boolean expired;

    public ConnectionHistoryItem(String key, Connection value) {
        super(key, value);
        DateTime now = new DateTime();
        // Expiry is fixed once, at construction, and never recomputed. The value compared is a
        // difference of getMinutes results.
        if (expirationMinutes > -1)
            expired = now.getMinutes() - ScreenHelpers.departureTime(value).getMinutes() > expirationMinutes;
    }

    @Override
    public JourneyRequest getRequest() {
        return route;
    }

    @Override
    public DateTime getRequestTime() {
        return created;
    }

    @Override
    public boolean isExpired() {
        return expired;
    }

    public ConnectionHistoryItem addFlag(int flag) {
        // Sets the given bits and returns this, so calls can be chained.
        flags |= flag;
        return this;
    }

    @Override
    public int getFlags() {
        return flags;
    }

    @Override
    public boolean hasFlag(int flag) {
        // True only if every bit of the flag is set, so a flag made of several bits needs all of
        // them.
        return (flags & flag) == flag;
    }
}
