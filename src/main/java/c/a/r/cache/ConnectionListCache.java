/*
 * Keeps connections in memory, backed by ConnectionStore. Each connection carries flag bits that
 * tie it to one or more lists. An entry whose departure plus the expiration window has passed is
 * replaced by a copy marked expired. Expired entries are removed once the configured age is
 * reached. A live list re-runs that check at the next expiry time while it has observers. Every
 * write builds a fresh ConnectionHistoryItem through createEntry, so the request, times, flags and
 * favourite state of the old entry carry over.
 */
package c.a.r.cache;

import android.os.Handler;

import app.push.Connection;
import app.push.DateTime;
import app.connection.request.JourneyRequest;
import app.util.SharedInstance;

import de.talnolor.app.MainConfig;

import androidx.lifecycle.MutableLiveData;
import g.y.ScreenHelpers;

import java.util.List;

public class ConnectionListCache extends BaseHistoryCache<Connection> {

    /**
     * Age limit in seconds from the settings key STORED_CONNECTIONS_DELETE_AFTER; the default is
     * 12 * 60 * 60 = 43200, twelve hours.
     */
    public final int deleteAfterSeconds;

    public ConnectionListCache() {
        super(new ConnectionStore());
        deleteAfterSeconds = MainConfig.instance.settings.getInt("STORED_CONNECTIONS_DELETE_AFTER", 12 * 60 * 60);
    }

    //----------------------------------------------------------------

    @Override
    public boolean shouldRemove(HistoryEntry<Connection> entry) {
        // Expired entries are removed once they are older than the configured limit
        if (entry instanceof ConnectionEntry && ((ConnectionEntry) entry).isExpired()) {
            // Only expired entries are measured. Unexpired ones are never removed here, however
            // old they are.
            DateTime currentTime = new DateTime();

            // The difference is taken between minute values and converted to seconds before it is
            // compared with the limit.
            long diffSeconds = (currentTime.getMinutes() - ScreenHelpers.departureTime(entry.getValue()).getMinutes()) * 60L;

            // Example with the default limit: a departure 720 minutes ago gives 720 * 60 = 43200
            // seconds, which meets the limit, so the entry is removed.
            return diffSeconds >= deleteAfterSeconds;
        }
        return false;
    }

    @Override
    public String keyOf(Connection value) {
        // The connection's note is the key. A connection without a note gets the empty key, so all
        // such connections share one entry.
        return value.getNote() != null ? value.getNote() : "";
    }

    @Override
    public synchronized List<HistoryEntry<Connection>> getEntries() {
        // Entries are marked expired before they are read, so callers never see an entry whose
        // time is over still flagged as current.
        pruneExpired();
        return super.getEntries();
    }

    @Override
    public MutableLiveData<List<HistoryEntry<Connection>>> createLiveList() {
        return new RefreshTask();
    }

    /**
     * Live list that reschedules itself: while active, it runs pruneExpired and posts itself again
     * for the moment the next entry expires.
     */
    public class RefreshTask extends MutableLiveData<List<HistoryEntry<Connection>>> {
        public Handler handler;
        public Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                long nextRefresh = pruneExpired();
                if (nextRefresh > 0) {
                    // Turns the absolute expiry time into a delay from now. For example, an expiry
                    // 5 minutes ahead gives 300000 ms.
                    long passed = nextRefresh - SharedInstance.getInstance().currentTimeMillis();
                    handler.postDelayed(this, passed);
                }
            }
        };

        @Override
        public void postValue(List<HistoryEntry<Connection>> t) {
            super.postValue(t);
            // A new value can change the next expiry, so the pending run is cancelled and the
            // check runs at once, which schedules again.
            if (hasActiveObservers()) {
                handler.removeCallbacks(refreshRunnable);
                refreshRunnable.run();
            }
        }

        @Override
        public void onActive() {
            // The handler exists only while observers are active; onInactive drops it again.
            handler = new Handler();
            refreshRunnable.run();
        }

        @Override
        public void onInactive() {
            handler.removeCallbacks(refreshRunnable);
            handler = null;
        }
    }

    /**
     * Marks entries whose time is over as expired and returns the next expiry time, or -1 if there is none.
     */
    public final long pruneExpired() {
        long minRefreshTime = -1;
        long now = SharedInstance.getInstance().currentTimeMillis();
        // Iterates super.getEntries() because this class's getEntries calls pruneExpired, which
        // would recurse.
        for (HistoryEntry<Connection> channel : super.getEntries()) {
            ConnectionHistoryItem entry = (ConnectionHistoryItem) channel;
            if (!entry.expired) {
                long start = ScreenHelpers.departureTime(entry.value).getLocalMillis();

                // Expiry is the departure time plus expirationMinutes in milliseconds. For
                // example, 10 minutes adds 600000 ms.
                long timeout = start + ConnectionHistoryItem.expirationMinutes * 60L * 1000L;
                if (timeout <= now) {
                    // The entry is replaced by a copy with expired set, keeping its flags, request
                    // and timestamps.
                    entry = createEntry(entry.value, entry);
                    entry.expired = true;
                    addEntry(entry);
                } else if (minRefreshTime == -1 || timeout <= minRefreshTime) {
                    minRefreshTime = timeout;
                }
            }
        }
        return minRefreshTime;
    }

    public synchronized void updateFlags(Connection connection, int mask) {
        HistoryEntry<Connection> oldEntry = getEntry(connection);
        if (!(oldEntry instanceof ConnectionHistoryItem)) {
            return;
        }

        ConnectionHistoryItem entry = createEntry(oldEntry.getValue(), oldEntry);
        // Clears only the bits in mask and keeps the others. For example, flags 3 with mask 1
        // leaves 2.
        entry.flags &= ~mask;
        // With no bit left, no list refers to the entry any more, so it is removed instead of
        // stored.
        if (entry.flags == 0) {
            super.remove(connection);
        } else {
            addEntry(entry);
        }
    }

    public ConnectionHistoryItem createEntry(Connection entry, HistoryEntry<Connection> oldEntry) {
        // The result starts with flags, request data and expired state taken from the old entry
        // when there is one, so callers only change what they mean to.
        ConnectionHistoryItem result = new ConnectionHistoryItem(entry.getNote() != null ? entry.getNote() : "", entry);
        if (oldEntry instanceof ConnectionEntry) {
            ConnectionEntry oldConnectionEntry = (ConnectionEntry) oldEntry;
            result.route = oldConnectionEntry.getRequest();
            result.created = oldConnectionEntry.getRequestTime();
            result.expired = oldConnectionEntry.isExpired();
            result.addFlag(oldConnectionEntry.getFlags());
            result.timestamp = oldEntry.getTimestamp();
            result.favorite = oldEntry.isFavorite();
        }
        return result;
    }

    //----------------------------------------------------------------

    public synchronized void addEntry(ConnectionParams params, int flags) {
        // Merges a new result into any existing entry for the same connection and adds the given
        // flag bits.
        ConnectionHistoryItem oldEntry = (ConnectionHistoryItem) getEntry(params.connection);
        ConnectionHistoryItem entry;

        // keep the existing entry if the new one was requested earlier
        if (oldEntry != null && oldEntry.created != null && params.request != null &&
                params.request.getMillis() < oldEntry.created.getMillis()) {
            // The stored entry was requested later than this one, so its connection data, request
            // and time are kept, and only the flags are added.
            entry = createEntry(oldEntry.value, oldEntry);
        } else {
            // Otherwise the new connection, request time and trip replace the stored ones. The
            // flags and favourite state still carry over from the old entry.
            entry = createEntry(params.connection, oldEntry);
            entry.created = params.request;
            entry.route = params.trip;
        }

        // Bits are ORed in, so adding to one slot never clears another.
        entry.flags |= flags;
        addEntry(entry);
    }

    public static class ConnectionParams {
        public final JourneyRequest trip;
        public final Connection connection;
        public final DateTime request;

        public ConnectionParams(JourneyRequest trip, Connection connection, DateTime request) {
            this.trip = trip;
            this.connection = connection;
            this.request = request;
        }
    }

}
