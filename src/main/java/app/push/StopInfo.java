package app.push;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

/**
 * Stop data for one stop of a trip. It is also a message source.
 */
public interface StopInfo extends MessageSource {

    int getArrivalDelay();

    int getDepartureDelay();

    /** Departure platform */
    Platform getDeparturePlatform();

    /** Location of this stop */
    Location getLocation();

    IndexedList<TripInfo> getAttributes();

    /**
     * Realtime times are plain ints here. Platform details come from the Platform getters.
     */
    int getRealtimeDepartureTime();

    int getDepartureTimezoneOffset();

    int getRealtimeArrivalTime();

    int getPlannedDepartureTime();

    /** Arrival platform */
    Platform getArrivalPlatform();

    int getPlannedArrivalTime();

    boolean isFirst();

    boolean isLast();

    int getArrivalTimezoneOffset();

    boolean isVisible();

    boolean isAdditional();

    boolean isDepartureCancelled();

    boolean isArrivalPlatformChanged();

    boolean isPassed();

    boolean isDeparturePlatformChanged();

    boolean isArrivalCancelled();
}
