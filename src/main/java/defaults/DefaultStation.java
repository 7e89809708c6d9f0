/*
 * Placeholder trip built on DefaultConnection that overrides the name and adds trip and stop
 * getters. Most answers are null, zero or false, but it marks itself realtime, uses an empty
 * category string and reports -1 for both stop count and change count. Its stop lookups return
 * null for any index, and addLabel and loadDetails ignore their input, so its state never changes.
 */
package defaults;

import de.talnolor.data.TalnolorDataTypes;

import app.http.TaskFactory;
import app.push.DateTime;
import app.push.IndexedList;
import app.push.Named;
import app.push.RouteIdentity;
import app.push.StageList;
import app.push.Stop;
import app.push.StopInfo;
import app.push.TariffInfo;
import app.push.Trip;
import app.push.TripDetails;
import app.push.ValidityPeriod;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

import java.util.List;

public class DefaultStation extends DefaultConnection implements Trip {
    @Override
    public void addLabel(Named named) {
    }

    @Override
    public StopInfo getStop(int i) {
        // Returns null for any index; with a stop count of -1, a loop bounded by that count runs
        // zero times.
        return null;
    }

    @Override
    public DateTime getStartTime() {
        return null;
    }

    @Override
    public int getLastPassedStop() {
        return 0;
    }

    @Override
    public IndexedList<String> getRemarks() {
        return null;
    }

    @Override
    public String getDirection() {
        return null;
    }

    @Override
    public Stop getStopAt(int i) {
        return null;
    }

    @Override
    public StageList getStopInfo() {
        return null;
    }

    @Override
    public String getName() {
        return "-";
    }

    @Override
    public TripDetails getPlatform() {
        return null;
    }

    @Override
    public int getQueryIndex() {
        return 0;
    }

    @Override
    public int getStopCount() {
        // The value is -1, not 0, so a check for exactly zero stops does not match this trip.
        return -1;
    }

    @Override
    public boolean isArrival() {
        return false;
    }

    @Override
    public Named getLabelSource() {
        return null;
    }

    @Override
    public IndexedList<String> getNeedsFetch() {
        return null;
    }

    @Override
    public int getChangeCount() {
        // Change count is also -1, while the getTransferCount inherited from DefaultConnection
        // returns 0.
        return -1;
    }

    @Override
    public String getCategory() {
        // Category is an empty string rather than null, unlike the other string getters here apart
        // from the dash name.
        return "";
    }

    @Override
    public RouteIdentity getRouteIdentity() {
        return null;
    }

    @Override
    public String getOperator() {
        return null;
    }

    @Override
    public List<String> getAliases() {
        return null;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public IndexedList<String> getWarnings() {
        return null;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public TariffInfo getTariff() {
        return null;
    }

    @Override
    public String getStopName() {
        return null;
    }

    @Override
    public String getColor() {
        return null;
    }

    @Override
    public String getOriginName() {
        return null;
    }

    @Override
    public IndexedList<ValidityPeriod> getRoutes() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public void loadDetails(TaskFactory taskFactory, StateListener stateListener) {
    }

    @Override
    public boolean isRealtime() {
        // This is the only true flag: the trip reports realtime data although it has no stops.
        return true;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getLongName() {
        return null;
    }

    @Override
    public boolean isMain() {
        return false;
    }

    @Override
    public String getId() {
        return null;
    }
}
