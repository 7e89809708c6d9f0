/*
 * Refreshes the notification for one subscription after a sync. It sends the same UPDATE_UI intent
 * through PushMessageHandler whether the sync succeeded or failed, and onStart does nothing.
 */
package app.push.subscription;

import android.content.Intent;

import app.journey.push.SyncCallback;

import de.talnolor.notification.messaging.PushMessageHandler;

public class ReloadListener implements SyncCallback {
    public final PushMessageHandler handler;
    public final Subscription subscription;

    public ReloadListener(PushMessageHandler handler, Subscription subscription) {
        this.handler = handler;
        this.subscription = subscription;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        PushMessageHandler.showNotification(handler, this.subscription,
                new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    @Override
    public void onError(final CharSequence message) {
        // The error message is ignored, so a failed sync refreshes the notification exactly as a
        // successful one does.
        PushMessageHandler.showNotification(handler, subscription,
                new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }
}
