package app.stationtable4;

import app.search.t2.ObservableValue;

import i.n.b.b;
import i.n.c.i_2;

/**
 * Observable holder of the current query; every value passes through StationTableCopier, so
 * holders get their own query instance.
 */
public class StationTableState
        extends ObservableValue<StationTableQuery>
        implements StationTableStateSource {
    public StationTableState(StationTableQuery initialValue) {
        super(initialValue, StationTableCopier.INSTANCE);
    }

    public static final class StationTableCopier
            extends i_2
            implements b<StationTableQuery, StationTableQuery> {
        public static final StationTableCopier INSTANCE = new StationTableCopier();

        @Override
        public StationTableQuery a(StationTableQuery stationTableQuery) {
            return new StationTableQuery(stationTableQuery);
        }

        public StationTableCopier() {
            super(1);
        }
    }
}
