package app.ar;

import app.push.Walk;
import app.search.t2.ServiceResult;
import app.stationtable4.StationTableListener;

import java.util.concurrent.CountDownLatch;

/**
 * A {@link StationTableListener} that stores updated station lists in the {@link ArActivity}
 * and counts the latch down on the other callbacks.
 */
public class ArRequestCallback implements StationTableListener {
    public final CountDownLatch latch;
    public final ArActivity.CancelFlag owner;

    public ArRequestCallback(final ArActivity.CancelFlag owner, final CountDownLatch latch) {
        this.owner = owner;
        this.latch = latch;
    }

    @Override
    public void onData(byte[] data) {

    }

    /**
     * The latch is counted down on cancel, on error and on finish; onUpdated only stores the
     * station list.
     */
    @Override
    public void onCancel() {
        latch.countDown();
    }

    @Override
    public void onError(ServiceResult result) {
        latch.countDown();
    }

    @Override
    public void onUpdated(Walk walk) {
        // Stores each updated list on the activity, replacing the previous one.
        owner.activity.stationList = walk;
    }

    @Override
    public void onLoaded(Walk walk) {

    }

    @Override
    public void onFinish() {
        latch.countDown();
    }
}
