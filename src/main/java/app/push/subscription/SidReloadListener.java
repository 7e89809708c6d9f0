/*
 * Works like ReloadListener, except that the UPDATE_UI intent also carries the subscription's raw
 * sid string under the "sid" extra, on both success and error.
 */
package app.push.subscription;

import android.content.Intent;

import app.journey.push.SyncCallback;

import de.talnolor.notification.messaging.PushMessageHandler;

public class SidReloadListener implements SyncCallback {
    public final PushMessageHandler handler;
    public final Subscription subscription;

    public SidReloadListener(PushMessageHandler handler, Subscription subscription) {
        this.handler = handler;
        this.subscription = subscription;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        PushMessageHandler.showNotification(handler, this.subscription,
                new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI")
                        .putExtra("sid", subscription.getSid()));
    }

    @Override
    public void onError(final CharSequence message) {
        // As on success, the message is discarded and the notification is refreshed with the sid
        // attached.
        PushMessageHandler.showNotification(handler, subscription,
                new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI")
                        .putExtra("sid", subscription.getSid()));
    }
}
