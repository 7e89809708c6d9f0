/*
 * Receives the outcome of a push subscription sync started by PushRegistrationTask; on success it
 * sends a local UPDATE_UI broadcast through the owner's activity, and ignores start and error.
 */
package app.startup.tasks;

import android.content.Intent;

import app.journey.push.SyncCallback;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationRefreshListener implements SyncCallback {
    public final PushRegistrationTask owner;

    public NotificationRefreshListener(PushRegistrationTask owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // not used
    }

    @Override
    public void onError(CharSequence errorMessage) {
        // not used
    }

    @Override
    public void onSuccess() {
        // The owner holds the activity weakly, so the broadcast is skipped once it has been
        // collected.
        AppCompatActivity ctx = owner.getContext();
        if (ctx != null) {
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }
}
