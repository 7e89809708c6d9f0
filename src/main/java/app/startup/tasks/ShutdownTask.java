/*
 * A single shared message queue task. It shows its queued messages and then finishes the activity
 * instead of submitting.
 */
package app.startup.tasks;

import android.app.Activity;

import app.startup.StartupPhase;

public final class ShutdownTask extends MessageQueueTask {

    public static final MessageQueueTask INSTANCE = new ShutdownTask();

    public ShutdownTask() {
        super(StartupPhase.SHUTDOWN, null);
    }

    @Override
    public void complete() {
        final Activity activity = getContext();
        if (activity != null) {
            activity.finish();
        }
    }

}
