/*
 * Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging, which
 * the registry here does not serve). No cloud connection exists: no token is ever issued and no
 * message arrives from outside. An intent sent to the service is handled as the library hands
 * its events over: MESSAGING_EVENT with the data pairs as extras, NEW_TOKEN with the token, each
 * on a worker thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Each intent gets its own thread here, so two intents may be handled at once. The library
        // handles a service's intents one at a time on a single background thread.
        new Thread(() -> {
            handleIntent(intent);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
