/*
 * Singleton history filter that passes StationTableQuery entries, plus a separate filter that
 * passes favourites.
 */
package c.a.r.cache;

import app.stationtable4.StationTableQuery;

public final class HistoryMatcher implements FilteredHistory.Filter {
    public static final HistoryMatcher INSTANCE = new HistoryMatcher();

    /** Accepts the entries marked as favourites. */
    public static final FilteredHistory.Filter FAVORITES = entry -> entry.isFavorite();

    @Override
    public final boolean accept(HistoryEntry entry) {
        return entry.getValue() instanceof StationTableQuery;
    }

    private HistoryMatcher() {
    }
}
