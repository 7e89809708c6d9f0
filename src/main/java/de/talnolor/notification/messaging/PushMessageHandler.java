/*
 * Handles incoming push messages. onMessage turns the data map into a subscription and either
 * checks it with the server via requestSubscription or handles it locally via processSubscription.
 * processSubscription checks whether the subscription id is known for its type. A known id starts
 * a PushUpdateTask on a new thread; an unknown one is reported as an error and, when HCI push is
 * off, first removed on the server. showNotification marks RSS channels unread and then either
 * broadcasts a silent data update or posts a system notification. Outcomes are reported through
 * the listener's onSuccess and onError.
 */
package de.talnolor.notification.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.rss.push.RssDatabase;
import app.rss.db.RssDatabaseHelper;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;
import app.alert.storage.PushEventStorage;
import app.push.subscription.DataSubscription;
import app.push.subscription.ReloadListener;
import app.push.subscription.SidReloadListener;
import app.push.subscription.SimpleSubscription;
import app.push.subscription.Subscription;
import app.journey.push.PushUpdateTask;
import app.trm.TrmBanners;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.notification.registration.PushRegistrationHandler;

import java.util.Map;

public final class PushMessageHandler {
    public Context context;
    public PushMessageProcessingListener listener;

    public PushMessageHandler(Context context, PushMessageProcessingListener pushMessageProcessingListener) {
        this.context = context;
        this.listener = pushMessageProcessingListener;
    }

    public final void processSubscription(Subscription subscription) {
        // Example: type 0 and types 3 to 5 are looked up in the push event storage, type 1 among
        // the RSS channels, type 2 always counts as known, and any other type as unknown.
        int type = subscription.type;
        boolean known;
        if (type == 0) {
            known = PushEventStorage.containsId(this.context, subscription.getSid());
        } else if (type == 1) {
            known = RssDatabase.hasChannel(this.context, subscription.getSid());
        } else if (type == 2) {
            known = true;
        } else if (type == 3 || type == 4 || type == 5) {
            known = PushEventStorage.containsId(this.context, subscription.getSid());
        } else {
            known = false;
        }
        if (known) {
            Context context = this.context;
            PushUpdateTask pushUpdateTask = new PushUpdateTask(HciHelper.getRequestHandler(context, new HttpRequestTask(context)), new SidReloadListener(this, subscription), subscription.getSid());
            // The update runs on a plain new Thread, and SidReloadListener is given this handler
            // and the subscription.
            new Thread(pushUpdateTask).start();
        } else if (MainConfig.getInstance().isPushHciEnabled()) {
            // With HCI push enabled, an unknown subscription is only reported, without any server
            // call.
            subscription.getSid();
            this.listener.onError();
        } else {
            if (type == 0 || type == 3 || type == 4 || type == 5) {
                // Example: type 0 is sent as code 2, type 3 as 3, type 4 as 4 and type 5 as 1. A
                // failing unsubscribe is ignored, and onError follows regardless.
                try {
                    Context context = this.context;
                    HttpRequestTask requestTask = new HttpRequestTask(context);
                    PushRegistrationHandler.getInstance();
                    // subscription type to the type code expected by unsubscribe
                    HciHelper.unsubscribe(context, requestTask, HciHelper.getPushUserId(this.context), subscription.getSid(), subscription.type != 0 ? subscription.type != 3 ? subscription.type != 4 ? subscription.type != 5 ? -1 : 1 : 4 : 3 : 2);
                } catch (Exception unused) {
                }
            } else if (type == 1) {
                String sid = subscription.getSid();
                try {
                    HttpRequestTask requestTask = new HttpRequestTask(this.context);
                    PushRegistrationHandler.getInstance();
                    // Type 1 is removed as a feed subscription rather than through unsubscribe.
                    HciHelper.deleteFeedSubscription(this.context, requestTask, HciHelper.getPushUserId(this.context), sid);
                } catch (Exception unused) {
                }
            }
            subscription.getSid();
            this.listener.onError();
        }
    }

    public static void showNotification(PushMessageHandler handler, Subscription subscription, Intent intent) {
        // For type 1, the RSS channel row whose pushId equals the subscription id is flagged
        // hasUnread before any notification logic runs.
        if (subscription.type == 1) {
            Context context = handler.context;
            String sid = subscription.getSid();
            ContentValues contentValues = new ContentValues();
            contentValues.put("hasUnread", true);
            RssDatabaseHelper.getInstance(context).getWritableDatabase().update("rsschannels", contentValues, "pushId=?", new String[]{sid});
        }
        // Silent subscriptions get no system notification. A local UPDATE_DATA broadcast carries
        // the sid instead, and the caller's intent is not broadcast.
        if (PushEventStorage.isSilent(handler.context, subscription.getSid())) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(handler.context);
            Intent updateIntent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA");
            updateIntent.putExtra("sid", subscription.getSid());
            broadcastManager.sendBroadcast(updateIntent);
        } else {
            String title = subscription.getTitle();
            if (title == null) {
                title = handler.context.getString(R.string.haf_app_name);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(handler.context, "de.talnolor.android.basis.notification.standardchannel");
            // Defaults are 4 (lights only) only when FORCE_CLOUD_LOGIN is set and the
            // subscription's NOSOUND value is "1". Otherwise they are 7, which combines sound,
            // vibrate and lights.
            builder.setDefaults(!MainConfig.getInstance().settings.getBoolean("FORCE_CLOUD_LOGIN", false) || !"1".equals(subscription.data.get(Subscription.NOSOUND_KEY)) ? 7 : 4);
            builder.setContentTitle(title);
            builder.setContentText(subscription.getMessage());
            builder.setSmallIcon(R.drawable.haf_push_info_icon);
            builder.setCategory("alarm");
            builder.setAutoCancel(true);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(subscription.getMessage());
            builder.setStyle(bigTextStyle);
            Intent showIntent = new Intent();
            // Tapping the notification launches the main app activity with the subscription's
            // action and sid.
            showIntent.setClassName(handler.context, "de.talnolor.main.TalnolorApp");
            showIntent.setAction(subscription.getAction());
            showIntent.putExtra("sid", subscription.getSid());
            // The subscription id serves as the request code, giving each subscription its own
            // PendingIntent; with FLAG_UPDATE_CURRENT a repeat replaces the
            // extras.
            PendingIntent contentIntent = PendingIntent.getActivity(handler.context, subscription.id, showIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            builder.addAction(0, handler.context.getString(R.string.haf_push_notification_show), contentIntent);
            // Only type 3 gets a second action, which starts PushNotificationService to pause
            // notifications for today, again using subscription.id as the request code.
            if (subscription.type == 3) {
                Intent pauseIntent = new Intent();
                pauseIntent.setClassName(handler.context, "de.talnolor.notification.service.PushNotificationService");
                pauseIntent.setAction("de.talnolor.notification.NotificationAction.PAUSE_NOTIFICATION_TODAY");
                pauseIntent.putExtra("sid", subscription.getSid());
                builder.addAction(0, handler.context.getString(R.string.haf_push_notification_pause_today), PendingIntent.getService(handler.context, subscription.id, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            ((NotificationManager) handler.context.getSystemService("notification")).notify(subscription.id, builder.build());
            // The notification posted above uses subscription.id as its id, so a later message for
            // the same subscription replaces the earlier one; after that, the caller's intent is
            // broadcast locally.
            LocalBroadcastManager.getInstance(handler.context).sendBroadcast(intent);
        }
        // Success is reported for silent and shown notifications alike.
        handler.listener.onSuccess();
    }

    public final void requestSubscription(Subscription subscription) {
        boolean supported;
        // Each type needs its own push flag or setting, and unknown types are unsupported.
        // Example: type 1 requires flag 16, and type 4 requires flag 8.
        int type = subscription.type;
        if (type == 0) {
            supported = MainConfig.getInstance().hasPushFlag(1);
        } else if (type == 1) {
            supported = MainConfig.getInstance().hasPushFlag(16);
        } else if (type == 2) {
            supported = MainConfig.getInstance().isLinePushEnabled();
        } else if (type == 3) {
            supported = MainConfig.getInstance().hasPushFlag(2);
        } else if (type == 4) {
            supported = MainConfig.getInstance().hasPushFlag(8);
        } else if (type != 5) {
            supported = false;
        } else {
            supported = MainConfig.getInstance().hasPushFlag(4);
        }
        if (supported) {
            Context context = this.context;
            // A supported subscription is synced asynchronously, with ReloadListener given this
            // handler and the subscription.
            HciHelper.createRequestHandler(context, new HttpRequestTask(context)).syncAsync(new ReloadListener(this, subscription), true);
        } else {
            String.format("Subscription type %s not supported. Subscription id: %s", new Object[]{Integer.valueOf(subscription.type), subscription.getSid()});
            this.listener.onError();
        }
    }

    public void onMessage(Map<String, String> map) {
        String str = "Message received: " + map;
        // Every message goes to the TRM banner service first, even when push is disabled.
        TrmBanners.service.onFirebaseMessageReceived(this.context, map);
        if (!MainConfig.getInstance().isPushEnabled()) {
            this.listener.onError();
            return;
        }
        try {
            Context context = this.context;
            // With HCI push the map becomes a SimpleSubscription, otherwise a DataSubscription.
            Subscription subscription = MainConfig.getInstance().isPushHciEnabled() ? new SimpleSubscription(context, map) : new DataSubscription(context, map);
            if (MainConfig.getInstance().isPushChannelManagementEnabled()) {
                requestSubscription(subscription);
            } else {
                processSubscription(subscription);
            }
        } catch (Exception e) {
            // Any exception while building or dispatching the subscription is turned into onError.
            e.getMessage();
            this.listener.onError();
        }
    }
}
