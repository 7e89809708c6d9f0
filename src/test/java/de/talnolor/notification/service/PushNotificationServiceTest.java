/*
 * Creates the messaging service under Robolectric, stores an alert under sid "4711" and feeds it
 * data messages built by message(), then reads the posted notifications from the shadow
 * notification manager. A message for the stored sid must be notified with its title, its text and
 * an intent that opens that alert's messages. A message whose sid has no stored alert must post
 * nothing.
 */
package de.talnolor.notification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import app.alert.storage.PushEventStorage;
import app.config.HciStandInRule;
import app.push.PushAboImpl;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A cloud data message for a stored region alert reaches PushMessageHandler through the
 * messaging service and is shown as a notification that opens the alert's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationServiceTest {

    // the base config: HCI subscriptions (PUSH_ENABLE_HCI) with region alerts (push flag 8 of ENABLE_PUSH)
    @Rule public final HciStandInRule server = new HciStandInRule();

    /**
     * Builds a data-only message whose data bundle has the keys sid, type, title and message; type
     * is "4" for every message here.
     */
    private static RemoteMessage message(String sid, String title, String text) {
        Bundle data = new Bundle();
        data.putString("sid", sid);
        data.putString("type", "4");
        data.putString("title", title);
        data.putString("message", text);
        return new RemoteMessage(data);
    }

    @Test
    public void aMessageForAStoredAlertIsNotified() throws Exception {
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        PushAboImpl alert = new PushAboImpl();
        alert.repeatCount = 815;
        // The alert is saved before any message arrives, so the handler finds it under the
        // message's sid.
        PushEventStorage.saveEvent(service, "4711", alert);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));

        service.onMessageReceived(message("4711", "Rheinufer", "Ufersperrung bis 18 Uhr"));
        // the alert is refreshed from the server on a worker thread (the stand-in holds no such
        // subscription) and the message is notified either way
        for (int i = 0; i < 100 && notifications.getNotification(4711) == null; i++) {
            // The notification is posted from a worker thread, so this polls up to 100 times at 20
            // ms, about 2 s in all.
            Thread.sleep(20);
        }
        // Idling afterwards runs any work the worker posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // The notification is looked up by id 4711, the same number as the sid.
        Notification shown = notifications.getNotification(4711);
        assertEquals("Rheinufer", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("Ufersperrung bis 18 Uhr", shown.extras.getString(NotificationCompat.EXTRA_TEXT));
        // The shadow returns the intent wrapped in the content PendingIntent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("de.talnolor.notification.NotificationAction.SHOW_SUBSCRIPTION_MESSAGES", open.getAction());
        assertEquals("4711", open.getStringExtra("sid"));

        // a message for an alert that is not stored is dropped
        service.onMessageReceived(message("99", "Altstadt", "Umleitung"));
        assertNull(notifications.getNotification(99));
        // A count of one shows that only the first message posted anything.
        assertEquals(1, notifications.size());
    }
}
