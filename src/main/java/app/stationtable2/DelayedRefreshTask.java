/*
 * Timer task that asks the fragment for an online reload once delayMillis has passed since its
 * lastUpdate; a delay of zero or less disables it. Example: with a delay of 60000 ms and the last
 * update 30 s ago it does nothing, and from 60 s on it reloads.
 */
package app.stationtable2;

import java.util.TimerTask;

public class DelayedRefreshTask extends TimerTask {
    public final StationTableFragment viewModel;
    public final long delayMillis;

    public DelayedRefreshTask(final StationTableFragment viewModel, long delayMillis) {
        this.viewModel = viewModel;
        this.delayMillis = delayMillis;
    }


    @Override
    public synchronized void run() {

        if ((delayMillis > 0) && (viewModel.lastUpdate + delayMillis <= System.currentTimeMillis())) {
            viewModel.requestOnlineLoad();
        }
    }
}
