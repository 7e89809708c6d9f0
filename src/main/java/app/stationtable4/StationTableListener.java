/*
 * Receives station-table results: onLoaded after a further page, onUpdated after a new search.
 */
package app.stationtable4;

import app.push.Walk;
import app.search.t2.ResponseListener;

public interface StationTableListener
        extends ResponseListener {

    void onLoaded(Walk journeys);
    void onUpdated(Walk journeys);
}
