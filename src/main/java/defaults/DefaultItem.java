/*
 * Placeholder stop that returns empty answers for every query: null for nearly all object and
 * string getters, zero or false for numbers and flags, and no messages. The only non-null values
 * are the name, which is a single dash, and the icon and line-style objects, which are built fresh
 * on each call rather than shared through Defaults.
 */
package defaults;

import de.talnolor.data.TalnolorDataTypes;

import app.http.TaskFactory;
import app.journey.data.MutableLineStyle;
import app.push.Icon;
import app.push.Line;
import app.push.Message;
import app.push.RouteIdentity;
import app.push.SimpleLine;
import app.push.StageList;
import app.push.Stop;
import app.push.TariffInfo;
import app.push.TripDetails;
import c.a.r.listener.StateListener;

import de.talnolor.data.TalnolorDataTypes.ProblemState;

import java.util.List;

public class DefaultItem implements Stop {
    @Override
    public StageList getStopInfo() {
        return null;
    }

    @Override
    public String getOperator() {
        return null;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getCategory() {
        return null;
    }

    @Override
    public Message getMessage(int i) {
        // Returns null for any index, which matches the zero message count, so loops bounded by
        // that count never call it.
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public String getName() {
        return "-";
    }

    @Override
    public String getColor() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public String getLongName() {
        return null;
    }

    /**
     * Does nothing and never calls the listener, so code waiting on the listener for this stop
     * gets no callback.
     */
    @Override
    public void loadDetails(TaskFactory taskFactory, StateListener stateListener) {
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public RouteIdentity getRouteIdentity() {
        return null;
    }

    @Override
    public String getDirection() {
        return null;
    }

    @Override
    public String getShortName() {
        return null;
    }

    @Override
    public String getOriginName() {
        return null;
    }

    @Override
    public boolean isArrival() {
        return false;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return null;
    }

    @Override
    public TariffInfo getTariff() {
        return null;
    }

    @Override
    public TripDetails getPlatform() {
        return null;
    }

    @Override
    public String getStopName() {
        return null;
    }

    @Override
    public boolean isMain() {
        return false;
    }

    /**
     * Aliases are null rather than an empty list, so iteration needs a null check.
     */
    @Override
    public List<String> getAliases() {
        return null;
    }

    @Override
    public Icon getIcon() {
        // All three icon arguments are null here, unlike the empty strings that DefaultConnection
        // passes.
        return new SimpleLine(null, null, null);
    }

    @Override
    public Line getSectionType() {
        return new MutableLineStyle();
    }

    @Override
    public Line getDestination() {
        return new MutableLineStyle();
    }
}
