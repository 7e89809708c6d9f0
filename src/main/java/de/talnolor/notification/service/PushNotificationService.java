/*
 * Android messaging service that routes incoming push data to PushMessageHandler and new
 * registration tokens to the PushRegistrationHandler singleton. It intercepts intents carrying the
 * pause-today action in handleIntent before the base class sees them, and passes the intent's
 * "sid" extra to pauseToday. pauseToday builds a SnoozePushTask for that subscription and runs it.
 * Only the task's success callback acts: it cancels the notification whose id is the numeric sid
 * and broadcasts a local UI-update intent so open screens can refresh.
 */
package de.talnolor.notification.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.http.HttpRequestTask;
import app.journey.push.SnoozePushTask;
import app.journey.push.SyncCallback;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.talnolor.notification.messaging.PushMessageHandler;
import de.talnolor.notification.messaging.PushMessageProcessingListener;
import de.talnolor.notification.registration.PushRegistrationHandler;

/**
 * Receives the app's cloud push messages and push tokens, and the action of an interval alert's
 * notification that pauses the subscription for today.
 */
public class PushNotificationService extends FirebaseMessagingService {

    public static final String ACTION_PAUSE_NOTIFICATION_TODAY = "de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Both listener callbacks are empty, so the processing outcome is not acted on here.
        new PushMessageHandler(getApplicationContext(), new PushMessageProcessingListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }
        }).onMessage(message.getData());
    }

    @Override
    public void onNewToken(String token) {
        PushRegistrationHandler.getInstance().setRegistrationId(getApplicationContext(), token);
    }

    @Override
    public void handleIntent(Intent intent) {
        // This check comes first so the custom action never reaches the base class's message
        // dispatch. A null action fails equals and goes to super.
        if (ACTION_PAUSE_NOTIFICATION_TODAY.equals(intent.getAction())) {
            pauseToday(intent.getStringExtra("sid"));
        } else {
            super.handleIntent(intent);
        }
    }

    /**
     * Snoozes the subscription for today (on the server and in the stored event); once that
     * worked, its notification (posted under the subscription id) is removed.
     */
    public final void pauseToday(final String sid) {
        final Context context = getApplicationContext();
        SnoozePushTask task = new SnoozePushTask(context, new HttpRequestTask(context));
        task.channelId = sid;
        task.forceSync = true;
        task.silent = false;
        task.handler = new SyncCallback() {
            @Override
            public void onStart() {
            }

            // The sid must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise, including for null. For example, "42" cancels
            // notification 42.
            @Override
            public void onSuccess() {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(Integer.parseInt(sid));
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                        new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
            }

            @Override
            public void onError(CharSequence message) {
            }
        };
        task.run();
    }
}
