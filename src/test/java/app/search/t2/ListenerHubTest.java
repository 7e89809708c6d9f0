/*
 * Checks two behaviours of ListenerHub through a minimal Hub subclass. Its executor cancels a task
 * that is still running when another is submitted, and hub.cancel() cancels the latest one; its
 * Broadcaster forwards each ResponseListener callback to every registered listener in registration
 * order. HeldTask uses two latches, so the test knows when a task has begun and can keep it
 * running, which makes the cancelled flags observable while both tasks are alive.
 */
package app.search.t2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ListenerHubTest {

    /**
     * Only fills in the abstract buildResult with a fixed result of status NONE; neither test
     * reads it.
     */
    static class Hub extends ListenerHub<ResponseListener> {
        @Override
        public ServiceResult buildResult() {
            return new ServiceResult(ServiceResult.Status.NONE, null);
        }
    }

    /** A task that stays running until released. */
    static class HeldTask extends CancellableTask {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);

        @Override
        public void run() {
            started.countDown();
            try {
                // A bounded wait: if the test fails before releasing the task, the thread still
                // ends after five seconds instead of hanging.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Test
    public void aNewTaskCancelsTheRunningOneAndCancellingTheHubStopsTheLast() throws Exception {
        Hub hub = new Hub();
        HeldTask first = new HeldTask();
        HeldTask second = new HeldTask();

        hub.getExecutor().execute(first);
        // Waiting here makes sure first is running before second is submitted, so what is checked
        // is the cancelling of a running task.
        assertTrue(first.started.await(5, TimeUnit.SECONDS));
        hub.getExecutor().execute(second);
        // second can start while first is still blocked, so the executor does not wait for the
        // earlier task to finish.
        assertTrue(second.started.await(5, TimeUnit.SECONDS));

        assertTrue(first.cancelled);
        assertFalse(second.cancelled);

        hub.cancel();
        assertTrue(second.cancelled);
        // Releases both latches so the executor's threads can end.
        first.release.countDown();
        second.release.countDown();
    }

    @Test
    public void theBroadcasterPassesEachEventToEveryListener() {
        Hub hub = new Hub();
        List<String> events = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            hub.addListener(new ResponseListener() {
                public void onData(byte[] bytes) { events.add(name + ":data"); }
                public void onError(ServiceResult result) { events.add(name + ":error"); }
                public void onFinish() { events.add(name + ":finish"); }
                public void onCancel() { events.add(name + ":cancel"); }
                public void onCancelled() { events.add(name + ":cancelled"); }
            });
        }

        ListenerHub<ResponseListener>.Broadcaster broadcaster = hub.new Broadcaster();
        broadcaster.onCancel();
        broadcaster.onError(new ServiceResult(ServiceResult.Status.DEVICE_OFFLINE, null));
        broadcaster.onCancelled();
        broadcaster.onFinish();

        // Each event reaches listener a and then b before the next event is sent.
        assertEquals(List.of("a:cancel", "b:cancel", "a:error", "b:error", "a:cancelled", "b:cancelled", "a:finish", "b:finish"), events);
    }
}
