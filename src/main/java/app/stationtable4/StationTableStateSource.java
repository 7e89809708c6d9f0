package app.stationtable4;

import app.search.t2.ResultHolder;

/**
 * Holds the current {@link StationTableQuery}.
 */
public interface StationTableStateSource
        extends ResultHolder<StationTableQuery> {
}
