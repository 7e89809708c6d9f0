/*
 * Adds a callback for a list of matched journey segments to the response callbacks.
 */
package app.journey.request;

import app.push.Segment;
import app.search.t2.ResponseListener;

import java.util.List;

public interface JourneyListener extends ResponseListener {

    public void onJourneysFound(List<Segment> result);
}
