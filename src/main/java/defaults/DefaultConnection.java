/*
 * Placeholder connection section that answers every getter with a fixed value: no content, zero
 * indexes, a dash as the name and small constant numbers for departure index, distance and
 * duration. Both stops point to the single shared Defaults.platform and the attributes to the
 * shared empty Defaults.list. The line-style and icon getters build a new object on each call.
 * Messages come from DefaultMessages, so the section reports none.
 */
package defaults;

import de.talnolor.data.TalnolorDataTypes;

import app.http.TaskFactory;
import app.journey.data.MutableLineStyle;
import app.push.ConnectionSection;
import app.push.Icon;
import app.push.IndexedList;
import app.push.Line;
import app.push.SimpleLine;
import app.push.StopInfo;
import app.push.TripInfo;
import app.push.TripPath;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;

public class DefaultConnection extends DefaultMessages implements ConnectionSection {
    @Override
    public IndexedList<TripInfo> getAttributes() {
        return Defaults.list;
    }

    @Override
    public Icon getIcon() {
        return new SimpleLine(null, "", "");
    }

    @Override
    public StopInfo getArrivalStop() {
        return Defaults.platform;
    }

    @Override
    public Line getSectionType() {
        return new MutableLineStyle();
    }

    @Override
    public StopInfo getDepartureStop() {
        return Defaults.platform;
    }

    @Override
    public Line getDestination() {
        return new MutableLineStyle();
    }

    @Override
    public boolean hasContent() {
        // Reports no content, and setPath and load do nothing, so getPath stays null whatever is
        // passed in.
        return false;
    }

    @Override
    public int getFirstIndex() {
        return 0;
    }

    @Override
    public int getLastIndex() {
        return 0;
    }

    @Override
    public void setPath(TripPath tripPath) {
    }

    @Override
    public boolean accept(boolean value) {
        return false;
    }

    @Override
    public void load(TaskFactory taskFactory, StateListener stateListener) {
    }

    @Override
    public int getBoardingIndex() {
        return 0;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public int getDepartureIndex() {
        return 5;
    }

    @Override
    public int getDistance() {
        return 10;
    }

    @Override
    public String getName() {
        return "-";
    }

    /**
     * Change rating and path are null, so callers that dereference them need a null check.
     */
    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return null;
    }

    @Override
    public int getDuration() {
        return 10;
    }

    @Override
    public int getTransferCount() {
        return 0;
    }

    @Override
    public TripPath getPath() {
        return null;
    }
}
