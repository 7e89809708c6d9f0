/*
 * Declares an indexed list of Lane entries with a size, a time range, delay and completion flags,
 * a query section and stops.
 */
package app.push;

import app.connection.request.JourneyRequest;
import app.stationtable4.StationTableQuery;

public interface Walk extends MessageSource {
    StationTableQuery getSection();

    DateTime getRange();

    Lane get(int index);

    boolean isDelayed();

    boolean isCompleted();

    app.search.t2.ServiceResult getStops();

    int size();
}
