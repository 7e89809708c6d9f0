/*
 * Removes one push subscription through a PushRegistrar on whatever thread runs it. It reports
 * start, success or the exception message to the callback, then broadcasts a UI-update intent. A
 * cancelled request task ends the run before any callback or broadcast.
 */
package app.journey.push;

import android.content.Intent;

import app.http.HttpRequestTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PushUpdateTask implements Runnable {

    public final PushRegistrar manager;
    public final SyncCallback handler;
    public final String id;

    public PushUpdateTask(PushRegistrar registrar, SyncCallback callback, String pushId) {

        this.manager = registrar;
        this.handler = callback;
        this.id = pushId;
    }

    @Override
    public void run() {
        if (((HttpRequestTask) manager.requestTask).isCancelled()) {
            return;
        }

        try {
            handler.onStart();
            manager.removePush(this.id);
            handler.onSuccess();
        }
        catch (Exception e) {
            handler.onError(e.getMessage());
        }

        // Sent after both success and error.
        LocalBroadcastManager.getInstance(manager.context).sendBroadcast(new Intent(
                "de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

}
