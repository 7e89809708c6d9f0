/*
 * Static helpers that read the departure or arrival stop of one section of a Connection and prefer
 * real-time over planned values. A negative time stands for a missing value throughout. The index
 * is passed to getSection unchecked.
 */
package core.app.connection;

import app.base.AppConfig;
import app.push.Connection;
import app.push.ConnectionSection;
import app.push.StopInfo;
import app.push.Transfer;

import g.y.ScreenHelpers;

/**
 * Times, delays and visibility of the sections of a connection, as the route diagram draws them.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * The real departure (or arrival) time of section {@code index}, hhmm; the planned one when
     * there is no real time.
     */
    public static int getTime(Connection connection, int index, boolean departure) {
        ConnectionSection section = connection.getSection(index);
        StopInfo stop = departure ? section.getDepartureStop() : section.getArrivalStop();
        int real = departure ? stop.getRealtimeDepartureTime() : stop.getRealtimeArrivalTime();
        int planned = departure ? stop.getPlannedDepartureTime() : stop.getPlannedArrivalTime();
        // Example: real -1 and planned 1230 give 1230; real 1235 gives 1235.
        return real >= 0 ? real : planned;
    }

    /**
     * The delay in minutes at the departure (or arrival) of section {@code index}; 0 without a real
     * time.
     */
    public static int getDelay(Connection connection, int index, boolean departure) {
        ConnectionSection section = connection.getSection(index);
        StopInfo stop = departure ? section.getDepartureStop() : section.getArrivalStop();
        int real = departure ? stop.getRealtimeDepartureTime() : stop.getRealtimeArrivalTime();
        int planned = departure ? stop.getPlannedDepartureTime() : stop.getPlannedArrivalTime();
        // Both times must be present; the difference itself comes from ScreenHelpers.delayMinutes,
        // with the real time passed first.
        return real >= 0 && planned >= 0 ? ScreenHelpers.delayMinutes(real, planned) : 0;
    }

    /**
     * A footwalk that the server marks hidden is left out unless SHOW_HIDDEN_FOOTWALKS is set;
     * every other section is visible.
     */
    public static boolean isVisible(Connection connection, int index) {
        ConnectionSection section = connection.getSection(index);
        // A section that is not a Transfer is visible, and so is a Transfer whose isCarAllowed is
        // false. A Transfer with isCarAllowed true is visible only when SHOW_HIDDEN_FOOTWALKS is
        // true.
        return !(section instanceof Transfer) || !((Transfer) section).isCarAllowed()
                || AppConfig.instance.settings.getBoolean("SHOW_HIDDEN_FOOTWALKS", false);
    }
}
