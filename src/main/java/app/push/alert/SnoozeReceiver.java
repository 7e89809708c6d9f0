/*
 * Handles the snooze button: removes the shown notification, schedules the same alert broadcast to
 * AlertReceiver four minutes later and shows a toast.
 */
package app.push.alert;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.push.DateTime;

import de.talnolor.common.R;

public class SnoozeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
        nm.cancel(id);

        Intent actionIntent = new Intent(context, AlertReceiver.class);
        // Copying action and extras makes AlertReceiver pick the same notifier and build the same
        // notification when the alarm fires.
        actionIntent.setAction(intent.getAction()).putExtras(intent);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the pending intent for the same action
        // and receiver, replacing its extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int defaultSnoozeTime = 4;
        // 4 * 60 * 1000 = 240000 ms; the toast gets the value 4 as its format argument.
        long snoozeDuration = defaultSnoozeTime * 60 * 1000;
        DateTime nextTime = new DateTime();
        am.set(AlarmManager.RTC_WAKEUP, nextTime.getLocalMillis() + snoozeDuration, pi);
        Toast.makeText(context, context.getString(R.string.haf_notification_snooze_for, defaultSnoozeTime), Toast.LENGTH_SHORT).show();
    }
}
