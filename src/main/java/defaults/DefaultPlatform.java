/*
 * Placeholder stop info with fixed times and flags: planned departure 5, realtime arrival and
 * departure 2, and 0 for every delay, offset and planned arrival. Every flag is false and both
 * platforms are null. Attributes are the shared empty Defaults.list, and the location is a new
 * Location named by a dash on each call. Because every flag is false, it is not visible, first,
 * last or cancelled.
 */
package defaults;

import app.push.IndexedList;
import app.push.Message;
import app.push.StopInfo;
import app.push.TripInfo;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;

public class DefaultPlatform implements StopInfo {
    @Override
    public int getDepartureTimezoneOffset() {
        return 0;
    }

    @Override
    public IndexedList<TripInfo> getAttributes() {
        return Defaults.list;
    }

    @Override
    public Location getLocation() {
        // A new Location is built on each call, so two calls never return the same object.
        return new Location("-");
    }

    @Override
    public int getArrivalTimezoneOffset() {
        return 0;
    }

    /**
     * Platforms are null even though the realtime time getters return numbers, and isArrivalCancelled is false.
     */
    @Override
    public Platform getDeparturePlatform() {
        return null;
    }

    @Override
    public int getDepartureDelay() {
        return 0;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Arrival track, index and planned departure time are fixed numbers, while departure track is 0.
     */
    @Override
    public int getRealtimeDepartureTime() {
        // Realtime departure 2 minus planned departure 5 gives -3, while getDepartureDelay reports
        // 0; these answers are independent constants.
        return 2;
    }

    @Override
    public boolean isAdditional() {
        return false;
    }

    @Override
    public boolean isPassed() {
        return false;
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        return false;
    }

    @Override
    public int getPlannedArrivalTime() {
        return 0;
    }

    @Override
    public Message getMessage(int i) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }

    @Override
    public int getArrivalDelay() {
        return 0;
    }

    @Override
    public Platform getArrivalPlatform() {
        return null;
    }

    @Override
    public boolean isFirst() {
        return false;
    }

    @Override
    public boolean isLast() {
        return false;
    }

    @Override
    public int getRealtimeArrivalTime() {
        // Realtime arrival 2 minus planned arrival 0 gives 2, yet getArrivalDelay reports 0.
        return 2;
    }

    @Override
    public int getPlannedDepartureTime() {
        return 5;
    }

    @Override
    public boolean isDepartureCancelled() {
        return false;
    }

    @Override
    public boolean isArrivalCancelled() {
        return false;
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        return false;
    }
}
