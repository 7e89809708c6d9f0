/*
 * Stateless filter for FilteredHistory that lets through only non-favorite history entries. The
 * shared INSTANCE is the only way to obtain it.
 */
package app.history.model;

import c.a.r.cache.FilteredHistory;
import c.a.r.cache.HistoryEntry;

/**
 * Accepts only entries that are not favorites.
 */
public final class VisibleItemFilter implements FilteredHistory.Filter {
    public static final VisibleItemFilter INSTANCE = new VisibleItemFilter();

    private VisibleItemFilter() {
    }

    @Override
    public final boolean accept(HistoryEntry entry) {
        return !entry.isFavorite();
    }
}
