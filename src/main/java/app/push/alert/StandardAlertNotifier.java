package app.push.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.format.UiHelpers;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

public class StandardAlertNotifier implements AlertNotifier {

    @Override
    public void show(Context context, Intent intent) {
        String channelId = "de.talnolor.android.basis.notification.standardchannel";
        g.i.a.g_2 builder = new g.i.a.g_2(context, channelId);

        builder.O.icon = R.drawable.haf_push_info_icon;
        builder.a(-1);
        // Title and text come from the intent extras; getExtras() has to be non-null or this
        // throws.
        builder.b(intent.getExtras().getString("de.talnolor.android.notification.extra.TITLE"));
        builder.a(intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT"));
        builder.A = "alarm";
        builder.l = 2;
        // Auto cancel removes the notification once it is tapped.
        builder.a(Notification.FLAG_AUTO_CANCEL, true);

        String text_long = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT_LONG");
        // Long text is added as expanded text only when present.
        if (text_long != null) {
            g.i.a.f_2 bigTextStyle = new g.i.a.f_2();
            bigTextStyle.a(text_long);
            builder.a(bigTextStyle);
        }

        String key = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONKEY");
        // A tap opens the app for this key; without a key the notification has no tap action.
        if (key != null) {
            Intent onClickIntent = new Intent(Intent.ACTION_VIEW, UiHelpers.buildInterAppUri(context, key)).setClass(context, TalnolorApp.class);
            builder.f = PendingIntent.getActivity(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same ID replaces an earlier notification with that ID.
        nm.notify(id, builder.a());
    }
}
