/*
 * Fixed Lane answers: no attribute list, a freshly made DateTime as range, and the shared
 * Defaults.platform as end stop, so every call to getEnd returns that same instance.
 */
package defaults;

import app.push.DateTime;
import app.push.IndexedList;
import app.push.Lane;
import app.push.StopInfo;
import app.push.TripInfo;

/**
 * Placeholder lane whose end is the shared platform and whose attributes are null.
 */
public class DefaultLane extends DefaultItem implements Lane {
    @Override
    public IndexedList<TripInfo> getAttributes() {
        // Callers must handle a null attribute list; no empty list is returned.
        return null;
    }

    @Override
    public DateTime getRange() {
        // A new DateTime on each call.
        return new DateTime();
    }

    @Override
    public StopInfo getEnd() {
        return Defaults.platform;
    }
}
