/*
 * Updates the stored check-out reminder for a connection, then posts a maximum-priority alarm
 * notification from the intent's title and text extras. The reminder is found through the
 * CONNECTION_CHECKSUM extra, and IS_FOR_STOP chooses between reissuing the stop alert and closing
 * out an arrival check. When a reminder is dropped, a local UPDATE_UI broadcast lets open screens
 * refresh. The notification is posted whether or not a reminder was found.
 */
package app.push.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.format.UiHelpers;
import app.alerts.ConnectionAlertManager;
import app.reminder.alert.ReminderSettings;
import app.storage.StorageManager;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

public class CheckOutAlertNotifier implements AlertNotifier {
    /**
     * Set on each show call and used to build and post the notification.
     */
    public Context context;

    @Override
    public void show(Context context, Intent intent) {
        this.context = context;

        ConnectionAlertManager alertManager = ConnectionAlertManager.getInstance(context);

        String checksum = intent.getStringExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM");
        ReminderSettings alert = alertManager.getAlertByReconstructionKey(checksum);

        if (alert != null) {
            // IS_FOR_STOP defaults to true, so intents without it take the stop path; the section
            // index defaults to 0.
            if (intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true)) {
                int i = intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0);
                boolean isDeparture = intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true);
                boolean isNewerConnection = true;

                boolean reissued = alertManager.reissueAlert(alert, i, isDeparture, isNewerConnection);

                // When reissueAlert returns false, the reminder is cleared only if the
                // mapCheckOutReminders store has no entry for the connection's note, so a pending
                // arrival check keeps it alive.
                if (!reissued) {
                    boolean hasMapCheckout = StorageManager.openStore("mapCheckOutReminders").contains(alert.connection.getNote());

                    if (!hasMapCheckout) {
                        alertManager.clearAlertConnection(alert);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                    }
                }
            } else { // check arrival
                StorageManager.openStore("mapCheckOutReminders").remove(alert.connection.getNote()); // Connection was checked at arrival, no longer needed
                // After the note leaves the check-out store, the reminder is cleared only if no
                // stop alert remains for it.
                if (!alertManager.hasStopAlert(alert)) {
                    alertManager.clearAlertConnection(alert);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
                }
            }
        }

        String channelId = "de.talnolor.android.basis.notification.standardchannel";
        String snippet = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId);

        builder.setSmallIcon(R.drawable.haf_push_info_icon);
        // -1 is DEFAULT_ALL (sound, vibration, lights), priority 2 is PRIORITY_MAX, and
        // setOnlyAlertOnce(false) lets a reposted ID alert again.
        builder.setDefaults(-1);
        builder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
        builder.setContentText(snippet);
        builder.setCategory("alarm");
        builder.setPriority(2);
        builder.setOnlyAlertOnce(false);

        NotificationCompat.BigTextStyle bigTextIndent = new NotificationCompat.BigTextStyle();
        String content = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
        bigTextIndent.bigText(content);
        builder.setStyle(bigTextIndent);

        builder.setAutoCancel(true);

        String key = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");
        // Without a RECONSTRUCTION_KEY the notification gets no tap action; with one, a tap opens
        // the TalnolorApp class with a view URI built from the key.
        if (key != null) {
            Intent onClickIntent = new Intent(Intent.ACTION_VIEW, UiHelpers.buildInterAppUri(this.context, key)).setClass(this.context, TalnolorApp.class);
            builder.setContentIntent(PendingIntent.getActivity(this.context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // A missing ID extra reads as 0, and posting an ID already shown replaces that
        // notification.
        int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

        NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }
}
