/*
 * Observable holder of the current station-table query. It supplies StationTableCopier to the
 * observable value as its copy function. The copier builds a new query through the copy
 * constructor, which parses the key of the source query.
 */
package app.stationtable4;

import app.search.t2.ObservableValue;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public class StationTableState
        extends ObservableValue<StationTableQuery>
        implements StationTableStateSource {
    public StationTableState(StationTableQuery initialValue) {
        super(initialValue, StationTableCopier.INSTANCE);
    }

    public static final class StationTableCopier
            extends Lambda<StationTableQuery>
            implements Function1<StationTableQuery, StationTableQuery> {
        public static final StationTableCopier INSTANCE = new StationTableCopier();

        @Override
        public StationTableQuery invoke(StationTableQuery stationTableQuery) {
            return new StationTableQuery(stationTableQuery);
        }

        public StationTableCopier() {
            // The arity 1 matches the single argument of invoke.
            super(1);
        }
    }
}
