/*
 * Computes one stop text. It picks a planned and a realtime time of the stop depending on isArr,
 * then has the stop's formatter describe either their status or their times, as chosen by status.
 */
package app.connection.details;

import java.util.concurrent.Callable;

public class ConnectionStatsCallable implements Callable {

    public final StopWrapper sw;
    public final boolean status;
    public final boolean isArr;

    public ConnectionStatsCallable(StopWrapper sw, boolean isArr, boolean status) {
        this.sw = sw;
        this.isArr = isArr;
        this.status = status;
    }

    @Override
    public Object call() {
        int index = isArr ? sw.stop.getPlannedDepartureTime() : sw.stop.getPlannedArrivalTime();
        int track = isArr ? sw.stop.getRealtimeDepartureTime() : sw.stop.getRealtimeArrivalTime();
        return status ?
                sw.stopConfig.describeStatus(index, track) : sw.stopConfig.describeTime(index, track);
    }
}
