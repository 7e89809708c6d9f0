/*
 * Cancels stop-alert alarms and builds the broadcast intents they fire. Each scheduled stop alert
 * is recorded in the "stopalerts" store, keyed by its preference string, with its request code as
 * the value. cancelAlerts walks that store and, for each entry belonging to the given connection,
 * deletes the record. It then cancels the alarm by rebuilding the same PendingIntent through
 * buildAlertIntent. The shared AlarmManager is created lazily, either here or by
 * ConnectionAlertManager.scheduleStopAlert.
 */
package app.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.push.Connection;
import app.push.alert.AlertReceiver;
import app.reminder.alert.StopNotificationAlert;
import app.storage.KeyValueStore;
import app.storage.StorageManager;

import de.talnolor.android.R;

public class AlertScheduler {

    /**
     * Filled from the system service on first use and shared with
     * ConnectionAlertManager.scheduleStopAlert, which reads and fills it too.
     */
    public static AlarmManager alarmManager;

    public static void cancelAlerts(Context context, Connection connection) {
        if (connection == null) {
            return;
        }
        for (String key : StorageManager.openStore("stopalerts").keys()) {
            StopNotificationAlert alert = new StopNotificationAlert(key);
            // Only entries whose connection id equals the connection's note are touched; a null
            // connection returns before this point.
            if (connection.getNote().equals(alert.connectionId)) {
                if (StorageManager.openStore("stopalerts")
                        .contains(alert.toPreferenceString())) {

                    KeyValueStore sp = StorageManager.openStore("stopalerts");
                    String spKey = alert.toPreferenceString();
                    // The value was written as the decimal request code by scheduleStopAlert;
                    // Integer.valueOf throws NumberFormatException for any other text.
                    int requestCode = Integer.valueOf(sp.getString(spKey));
                    sp.remove(spKey);

                    if (alarmManager == null) {
                        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    }
                    // The rebuilt intent has the same action and target as the scheduled one, and
                    // request code 0 is used both here and when scheduling, so the PendingIntents
                    // match; extras such as the request code play no part in that match.
                    PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                            buildAlertIntent(context, alert, requestCode), PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pi);
                }
            }
        }
    }

    public static Intent buildAlertIntent(Context context, StopNotificationAlert alert, int requestCode) {
        String action = alert.toPreferenceString();

        Intent intent = new Intent(context, AlertReceiver.class);
        intent.putExtra("de.talnolor.android.notification.extra.ALERT_TYPE", alert.reminderType.toString());
        intent.putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", true);
        intent.putExtra("de.talnolor.android.notification.extra.ID", requestCode);
        intent.putExtra("de.talnolor.android.notification.extra.TITLE", context.getResources().getString(R.string.haf_app_name));
        intent.putExtra("de.talnolor.android.notification.extra.TEXT", alert.shortText);
        intent.putExtra("de.talnolor.android.notification.extra.TEXT_LONG", alert.longText);
        // The snooze label is added only for enabled alerts.
        if (alert.isEnabled) {
            intent.putExtra("de.talnolor.android.notification.extra.SNOOZE", context.getResources().getString(de.talnolor.common.R.string.haf_notification_snooze));
        }
        // metadata
        intent.putExtra("de.talnolor.android.notification.extra.SECTION_IDX", alert.sectionIndex);
        intent.putExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", alert.departure);
        intent.putExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", alert.isLastSection);
        intent.putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", alert.reconstructionKey);
        intent.putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", alert.connectionId);

        // Using the alert's preference string as the action gives each distinct alert its own
        // PendingIntent, even though all are created with request code 0.
        intent.setAction(action);

        return intent;
    }

}
