/*
 * Receives alert broadcasts, picks a notifier from the ALERT_TYPE string extra and hands that
 * notifier the same context and intent.
 */
package app.push.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.reminder.alert.ReminderSettings;

public class AlertReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ReminderSettings.ReminderType alertType;
        String extra = intent.getStringExtra("de.talnolor.android.notification.extra.ALERT_TYPE");
        // A missing extra, or a name that matches no ReminderType constant (valueOf throws
        // IllegalArgumentException), falls back to DEFAULT, so every broadcast still shows a
        // notification.
        if (extra == null) {
            alertType = ReminderSettings.ReminderType.DEFAULT;
        } else {
            try {
                alertType = ReminderSettings.ReminderType.valueOf(extra);
            } catch (IllegalArgumentException e) {
                alertType = ReminderSettings.ReminderType.DEFAULT;
            }
        }

        AlertNotifier notifier;
        switch (alertType) {
            // The default label shares the DEFAULT branch, so any other enum constant also gets
            // the standard notifier and notifier is always assigned before show.
            default:
            case DEFAULT:
                notifier = new StandardAlertNotifier();
                break;
            case ACTIVE_CONNECTION_ALERT:
                notifier = new ConnectionAlertNotifier();
                break;
            case CONNECTION_REMINDER:
                notifier = new CheckOutAlertNotifier();
                break;
        }
        notifier.show(context, intent);
    }
}
