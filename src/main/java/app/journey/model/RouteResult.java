/*
 * Fixed Walk backed by public query and sections fields that callers set. get and size delegate to
 * sections, isDelayed returns the query's departureFlag, and the walk always reports itself
 * completed. It has no messages, range or stops, so those methods return 0 or null. An unset field
 * makes its delegating method throw NullPointerException.
 */
package app.journey.model;

import app.push.Walk;
import app.push.Lane;
import app.push.Message;
import app.push.DateTime;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableQuery;

import java.util.List;

public class RouteResult implements Walk {

    public StationTableQuery query;
    public List<Lane> sections;

    @Override
    public StationTableQuery getSection() {
        return query;
    }

    @Override
    public boolean isDelayed() {
        return query.departureFlag;
    }

    @Override
    public Lane get(int position) {
        return sections.get(position);
    }

    @Override
    public int size() {
        return sections.size();
    }

    @Override
    public boolean isCompleted() {
        return true;
    }

    @Override
    public Message getMessage(int position) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public DateTime getRange() {
        return null;
    }

    @Override
    public ServiceResult getStops() {
        return null;
    }

}
