/*
 * Posts a plain maximum-priority alarm notification built only from the intent's extras, without
 * touching any stored reminder.
 */
package app.push.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.format.UiHelpers;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

public class StandardAlertNotifier implements AlertNotifier {

    @Override
    public void show(Context context, Intent intent) {
        String channelId = "de.talnolor.android.basis.notification.standardchannel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(R.drawable.haf_push_info_icon);
        // -1 enables all defaults and priority 2 is the maximum; auto-cancel removes the
        // notification once tapped.
        builder.setDefaults(-1);
        builder.setContentTitle(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
        builder.setContentText(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT"));
        builder.setCategory("alarm");
        builder.setPriority(2);
        builder.setAutoCancel(true);

        String text_long = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
        // The expanded big-text style is set only when TEXT_LONG is present, so without it just
        // the short TEXT line shows.
        if (text_long != null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(text_long);
            builder.setStyle(bigTextStyle);
        }

        // The tap target comes from the RECONKEY extra, not RECONSTRUCTION_KEY as in the other
        // notifiers; without it the notification has no content intent.
        String key = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONKEY");
        if (key != null) {
            Intent onClickIntent = new Intent(Intent.ACTION_VIEW, UiHelpers.buildInterAppUri(context, key)).setClass(context, TalnolorApp.class);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // A missing ID reads as 0, and a repeated ID replaces the earlier notification.
        int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }
}
