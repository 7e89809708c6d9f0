/*
 * Holds a connection together with the stops where it starts and ends. The first point is the
 * departure stop of the first Trip section, or the connection's own departure stop when no section
 * is a Trip; the last point is its arrival stop. The helpers report cancellation and whether a
 * point has usable times.
 */
package app.location.item;

import app.push.Connection;
import app.push.ConnectionSection;
import app.push.StopInfo;
import app.push.Trip;
import app.tracking.api.EventSink;

import de.talnolor.data.TalnolorDataTypes;

public class JourneyEndpoints {

    public final EventSink route;
    public final Connection journey;

    public final StopInfo firstPoint;
    public final StopInfo lastPoint;

    public JourneyEndpoints(EventSink route, Connection journey) {
        this.journey = journey;

        this.route = route;
        this.firstPoint = getFirstPoint(journey);
        this.lastPoint = journey.getArrivalStop();
    }

    private StopInfo getFirstPoint(Connection j) {
        // Only the first getTrainCount() sections are scanned.
        for (int i = 0; i < j.getTrainCount(); i++) {
            ConnectionSection s = j.getSection(i);
            if (s instanceof Trip) {
                return s.getDepartureStop();
            }
        }
        return j.getDepartureStop();
    }

    /**
     * True only for the CANCEL problem state.
     */
    public final boolean isCancelled() {
        return journey.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL;
    }

    public final boolean hasValidPoint(StopInfo sf, boolean isFirst) {
        // Departure times are checked for the first point and arrival times for the last; the
        // point is valid only when both the planned and the real-time value are zero or greater.
        int problemState = isFirst ? sf.getPlannedDepartureTime() : sf.getPlannedArrivalTime();
        int track = isFirst ? sf.getRealtimeDepartureTime() : sf.getRealtimeArrivalTime();

        return problemState >= 0 && track >= 0;
    }
}
