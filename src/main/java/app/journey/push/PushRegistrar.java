/*
 * Runs push subscription syncs and unsubscriptions on new threads, reports through a SyncCallback,
 * and then broadcasts a local UI-update intent. Subclasses provide the sync, the sync request and
 * the removal. syncAsync runs syncs from all instances one at a time on the static syncLock. It
 * throttles non-forced syncs by a timestamp in the pushSyncMap store, which updateSyncTimestamp
 * writes after each successful sync. Both async methods read requestTask as an HttpRequestTask and
 * stop before any callback when it is cancelled.
 */
package app.journey.push;

import android.content.Context;
import android.content.Intent;

import app.base.BaseConfig;
import app.talnolor.hcihelper.HciHelper;
import app.alert.storage.PushEventStorage;
import app.push.PushAbo;
import app.push.DateTime;
import app.storage.StorageManager;
import app.http.Cancellable;
import app.http.HttpRequestTask;

import de.talnolor.app.MainConfig;
import de.talnolor.notification.registration.PushRegistrationHandler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class PushRegistrar {

    public static final Object syncLock = new Object();

    public Context context;
    public Cancellable requestTask;

    public PushRegistrar(Context context, Cancellable requestTask) {
        this.context = context;
        this.requestTask = requestTask;
    }

    public abstract void performSync() throws Exception;
    public abstract void requestSync(SyncCallback handler);
    public abstract void removePush(String channelId) throws Exception;

    public static void updateSyncTimestamp(PushRegistrar registrar) {
        // Stores the current time in milliseconds as a string, which syncAsync parses back with
        // Long.valueOf.
        StorageManager.openStore("pushSyncMap").put("pushSyncLastTimestamp", String.valueOf(new DateTime().getMillis()));
    }

    public final void syncAsync(final SyncCallback handler, final boolean force) {

        // With the feature disabled, or before the push user exists (the device's registration
        // creates it), success is reported at once without onStart and without a thread.
        if (!MainConfig.instance.hasPushFlag(Integer.MAX_VALUE) || android.text.TextUtils.isEmpty(PushRegistrationHandler.getInstance().getUserId(context))) {
            handler.onSuccess();
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (syncLock) {

                    boolean doSync = true;
                    if (!force) {
                        String lastPush = StorageManager.openStore("pushSyncMap").getString("pushSyncLastTimestamp");
                        // The setting is multiplied by 1000, so the default 60 gives 60000
                        // milliseconds.
                        int pushTtlMin = BaseConfig.instance.settings.getInt("PUSH_AUTO_SYNC_MIN_TIME", 60) * 1000;
                        try {
                            // Skips a sync when the last one is recent. For example, stored
                            // 1000000 plus 60000 gives 1060000, which is at least now 1050000, so
                            // doSync becomes false.
                            if (Long.valueOf(lastPush) + pushTtlMin >= new DateTime().getMillis()) {
                                doSync = false;
                            }
                        }
                        catch (NumberFormatException e) {
                            // no valid timestamp stored, sync anyway
                        }
                    }

                    // A throttled or cancelled sync returns without calling the handler, so the
                    // caller gets neither success nor error.
                    if (!doSync) {
                        return;
                    }

                    // requestTask must be an HttpRequestTask, or this cast throws inside the
                    // thread.
                    if (((HttpRequestTask) requestTask).isCancelled()) {
                        return;
                    }

                    try {
                        handler.onStart();
                        performSync();
                        // The timestamp is written only after performSync succeeds, so a failed
                        // sync leaves the throttle untouched and the next call retries.
                        updateSyncTimestamp(PushRegistrar.this);
                        handler.onSuccess();
                    } catch (Exception e) {
                        handler.onError(e.getMessage());
                    }

                    // Sent after success and after error alike, while syncLock is still held.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                            "de.talnolor.notification.NotificationAction.UPDATE_UI"));
                }
            }
        });
        thread.start();
    }

    public final void unsubscribeAsync(final String id, final SyncCallback handler) {

        // Unlike syncAsync, this thread takes no syncLock and sends the UI broadcast only on
        // success.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                if (((HttpRequestTask) requestTask).isCancelled()) {
                    return;
                }

                try {
                    handler.onStart();
                    // The stored event supplies the subscription type the server call needs. The
                    // local event is removed only after the server unsubscribe returns.
                    PushAbo conn = PushEventStorage.loadEvent(context, id);
                    HciHelper.unsubscribe(context, requestTask, PushRegistrationHandler.getInstance().getUserId(context), id, conn.getType());
                    PushEventStorage.removeEvent(context, id);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                            "de.talnolor.notification.NotificationAction.UPDATE_UI"));

                    handler.onSuccess();
                } catch (Exception e) {
                    handler.onError(e.getMessage());
                }
            }
        });
        thread.start();
    }
}
