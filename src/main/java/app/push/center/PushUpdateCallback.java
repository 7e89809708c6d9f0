/*
 * Sync callback that acts only on success: it sends an UPDATE_UI local broadcast so listening
 * views refresh. Start and error do nothing.
 */
package app.push.center;

import android.content.Intent;

import app.journey.push.SyncCallback;

import de.talnolor.ui.notification.viewmodel.PushUpdateListener;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Callback that broadcasts a UI update once the request has succeeded.
 */
public class PushUpdateCallback implements SyncCallback {
    public final PushUpdateListener listener;

    public PushUpdateCallback(PushUpdateListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onSuccess()
    {
        // The broadcast stays inside the app and uses the listener's context.
        LocalBroadcastManager.getInstance(listener.context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    @Override
    public void onError(CharSequence msg)
    {
    }
}
