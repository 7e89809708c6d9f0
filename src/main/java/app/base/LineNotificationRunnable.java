/*
 * When run, it builds a push center screen and passes it to the activity's canPushScreen. It then
 * pushes the subscription's message list with that center as its parent, so the center sits below
 * the list.
 */
package app.base;

import app.push.abo.PushCenterScreen;
import app.push.abo.PushMessageListFragment;

/**
 * Opens a line notification: the push center, with the message list of the line subscription on
 * top of it.
 */
public class LineNotificationRunnable implements Runnable {

    public final TalnolorBaseActivity activity;
    public final String subscriptionId;

    public LineNotificationRunnable(TalnolorBaseActivity activity, String subscriptionId) {
        this.activity = activity;
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void run() {
        PushCenterScreen pushScreen = new PushCenterScreen(activity, null);
        activity.canPushScreen(pushScreen, null, "push", 12);
        activity.pushScreenWithTag(new PushMessageListFragment(activity, pushScreen, subscriptionId), pushScreen, "push", 7);
    }
}
