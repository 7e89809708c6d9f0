/*
 * Registers the device's cloud push id as a channel: loads or creates the channel stored under
 * that id, saves it back, then starts an asynchronous sync whose success sends a local UPDATE_UI
 * broadcast.
 */
package app.push.registration;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.push.PushInfo;
import app.journey.push.SyncCallback;

import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * cloud push
 */
public class CloudPushRegistrationHandler extends PushRegistrationHandler {


    @Override
    public String getUserId(Context context) {
        // Provides no user id: throw null raises a NullPointerException on every call.
        throw null;
    }

    @Override
    public boolean sendRegistration(final Context context, String registerId, String oldRegisterId, boolean foreground) {

        // An empty or null id registers nothing.
        if (TextUtils.isEmpty(registerId)) {
            return false;
        }

        try {
            // The third argument becomes the channel's description both when creating and when
            // updating.
            PushInfo channel = HciHelper.loadChannel(registerId);
            if (channel == null) {
                channel = HciHelper.createChannel(context, registerId, oldRegisterId, foreground);
            } else {
                channel.setDescription(oldRegisterId);
                channel = HciHelper.updateChannel(context, registerId, channel, foreground);
            }
            HciHelper.storeChannel(registerId, channel);

            CloudSyncCallback syncCallback = new CloudSyncCallback(context);
            // true means the channel was stored and the sync started, not that the sync succeeded;
            // any exception before this point returns false.
            HciHelper.createRequestHandler(context, new HttpRequestTask(context)).syncAsync(syncCallback, true);
            return true;

        } catch (Exception ignored) {
            ignored.getMessage();
        }
        return false;
    }

    public class CloudSyncCallback implements SyncCallback {

        public final Context context;

        public CloudSyncCallback(Context context){
            this.context = context;
        }

        @Override
        public void onStart() {
            // nothing to do
        }

        @Override
        public void onSuccess() {
            // Runs when the sync succeeds, letting open screens refresh.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }

        @SuppressWarnings("UnusedAssignment")
        @Override
        public void onError(CharSequence e) {
            String msg = "Cloud push synchronization error: " + e;
         }
    }
}
