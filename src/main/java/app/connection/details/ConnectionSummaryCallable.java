package app.connection.details;

import java.util.concurrent.Callable;

/**
 * Builds the status text for one stop, picking the arrival or departure getters by isArr and the
 * rich or plain formatter by richSummaryEnabled.
 */
public class ConnectionSummaryCallable implements Callable {

    public final StopWrapper sw;
    public final boolean richSummaryEnabled;
    public final boolean isArr;

    public ConnectionSummaryCallable(StopWrapper sw, boolean isArr, boolean richSummaryEnabled) {
        this.sw = sw;
        this.isArr = isArr;
        this.richSummaryEnabled = richSummaryEnabled;
    }

    @Override
    public Object call() {
        // The two branches pass different stop getters in the same argument slots, so each pair
        // must stay matched to the formatter's expected order.
        int index = isArr ? sw.stop.getPlannedDepartureTime() : sw.stop.getPlannedArrivalTime();
        int track = isArr ? sw.stop.getRealtimeDepartureTime() : sw.stop.getRealtimeArrivalTime();
        boolean planned = isArr ? sw.stop.isAdditional() : sw.stop.isVisible();
        boolean cancelled = isArr ? sw.stop.isDepartureCancelled() : sw.stop.isArrivalCancelled();
        int delay = isArr ? sw.stop.getDepartureDelay() : sw.stop.getArrivalDelay();
        return richSummaryEnabled ?
                sw.stopConfig.formatStatus(index, track, planned, cancelled, delay) :
                sw.stopConfig.buildStatusText(index, track, planned, cancelled, delay);
    }
}
