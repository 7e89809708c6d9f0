/*
 * Placeholder sequence of exactly one lane: size is 1, and get returns the shared Defaults.entry
 * for any index, even out of range, while section, range and stops are null and both flags are
 * false.
 */
package defaults;

import app.push.DateTime;
import app.push.Lane;
import app.push.Walk;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableQuery;

public class DefaultSequence extends DefaultMessages implements Walk {
    @Override
    public Lane get(int i) {
        return Defaults.entry;
    }

    @Override
    public StationTableQuery getSection() {
        return null;
    }

    @Override
    public DateTime getRange() {
        return null;
    }

    @Override
    public ServiceResult getStops() {
        return null;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isDelayed() {
        return false;
    }

    @Override
    public int size() {
        return 1;
    }
}
