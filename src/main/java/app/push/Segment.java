/*
 * Declares a stop segment with boarding and alighting stops, a time range, a distance, seeking,
 * time-based point lookup and validity times.
 */
package app.push;

import de.talnolor.data.GeoPoint;

public interface Segment extends Stop, MessageSource {
    StopInfo getAlighting();

    StopInfo getBoarding();

    void seek(long seconds);

    DateTime getRange();

    int getDistance();

    int getOffset();

    GeoPoint findPoint(long seconds, int[] destinationChoice, boolean linearFlows);

    boolean isClosed();

    IndexedList<ValidityPeriod> getTimes();
}
