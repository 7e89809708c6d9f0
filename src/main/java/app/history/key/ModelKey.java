/*
 * Keys a history entry by a type code taken from the entry's class and stored value, and by the
 * hash of the entry's own key; matching adds a favorite check and excludes route entries.
 */
package app.history.key;

import app.push.Connection;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.RouteHistoryEntry;
import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;

import de.talnolor.data.Location;

public class ModelKey<T> extends Key {

    public final HistoryEntry<T> source;

    public ModelKey(HistoryEntry<T> source) {
        super(typeOf(source));
        this.source = source;
    }

    // Picks the key type from the kind of history entry and its stored value
    private static int typeOf(HistoryEntry<?> src) {
        if (src instanceof RouteHistoryEntry) {
            // Route entries are tested first, so for them the value type only chooses between 3
            // and 5.
            return src.getValue() instanceof JourneyRequest ? 3 : 5;
        } else if (src.getValue() instanceof Location) {
            return 0;
        } else if (src.getValue() instanceof Connection) {
            return 1;
        } else if (src.getValue() instanceof JourneyRequest) {
            return 2;
        } else if (src.getValue() instanceof StationTableQuery) {
            return 4;
        }

        throw new IllegalArgumentException("No HistoryViewModel found for the given type: " + src.getClass().getName());
    }

    @Override
    public long getHash() {
        return source.getKey().hashCode();
    }

    @Override
    public boolean matches(Key other) {
        // Once the base check passes, other is cast, so it must be a ModelKey; a key whose source
        // is a route entry never matches anything.
        return super.matches(other) && ((ModelKey<?>) other).source.isFavorite() == source.isFavorite() && !(source instanceof RouteHistoryEntry);
    }
}
