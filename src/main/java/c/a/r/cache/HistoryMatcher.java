package c.a.r.cache;

import app.stationtable4.StationTableQuery;

/**
 * Singleton filter accepting only station table query entries.
 */
public final class HistoryMatcher implements FilteredHistory.Filter {
    public static final HistoryMatcher INSTANCE = new HistoryMatcher();

    @Override
    public final boolean accept(HistoryEntry entry) {
        return entry.getValue() instanceof StationTableQuery;
    }

    private HistoryMatcher() {
    }
}
