/*
 * Shows the alert for a saved connection, first trying to refresh that connection from the server.
 * show takes the first route of the history store and, unless RECONSTRUCT_CONNECTION is false or
 * no route exists, starts a ReconstructionTask thread that calls showConnectionAlert with the
 * server's version or null; otherwise showConnectionAlert(null) runs on the caller's thread. The
 * intent, context and connection fields are the state these steps share. A later stop time
 * replaces the saved connection without a notification; any other outcome posts the fallback
 * notification, and both paths end by reissuing the alert.
 */
package app.push.alert;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.format.UiHelpers;
import app.push.Connection;
import app.push.DateTime;
import c.a.r.cache.HistoryEntry;
import c.a.r.cache.HistoryRegistry;
import app.search.t2.ResponseListener;
import app.search.t2.ServiceResult;
import c.a.navigation.AutoReminderManager;
import app.alerts.ConnectionAlertManager;
import app.reminder.alert.ReminderSettings;
import app.reminder.alert.StopNotificationAlert;

import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;

public class ConnectionAlertNotifier implements AlertNotifier {
    /**
     * First history route, replaced by the reconstructed one when that is later; null if the
     * history is empty.
     */
    public Connection connection;

    public Intent intent;
    public Context context;

    @Override
    public void show(Context context, Intent intent) {
        this.intent = intent;
        this.context = context;
        HistoryEntry<Connection> historyConnectionEntry = HistoryRegistry.getRouteStore().first();
        if (historyConnectionEntry != null) {
            connection = historyConnectionEntry.getValue();
        }

        // The fields are assigned before Thread.start, so the task reads the values set here.
        if (this.intent.getBooleanExtra("de.talnolor.android.notification.extra.RECONSTRUCT_CONNECTION", true) && connection != null) {
            Thread thread = new Thread(new ReconstructionTask(this));
            thread.start();
        } else {
            showConnectionAlert(null);
        }
    }

    public final void showConnectionAlert(Connection connectionFromServer) {
        int i = intent.getIntExtra("de.talnolor.android.notification.extra.SECTION_IDX", 0);
        boolean isDeparture = intent.getBooleanExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", true);

        boolean isNewerConnection = false;
        // 1. find out if the reconstructed connection is newer than ours
        if (connectionFromServer != null) {
            // connection is non-null here, because a server result only comes from the task that
            // show starts when a history route exists. Example: stored stop at 08:10 and
            // reconstructed at 08:14 makes isNewerConnection true; equal or earlier times keep it
            // false.
            DateTime timeCurr = StopNotificationAlert.timeForStop(connection, connection.getSection(i), isDeparture, true);
            DateTime timeNew = StopNotificationAlert.timeForStop(connectionFromServer, connectionFromServer.getSection(i), isDeparture, true);
            isNewerConnection = timeCurr.getLocalMillis() < timeNew.getLocalMillis();
        }

        // 2. set the new connection if it is newer, else show the alert
        boolean fallbackShown = false;
        // A null result, as after a failed reconstruction, also counts as not newer and gets the
        // fallback notification.
        if (!isNewerConnection) {
            showFallbackNotification();
            fallbackShown = true;
        } else {
            // The newer connection goes to AutoReminderManager and becomes the field used to look
            // up the alert below.
            new AutoReminderManager(context).updateConnection(connectionFromServer, null);
            connection = connectionFromServer;
        }

        // 3. reissue
        ConnectionAlertManager alertManager = ConnectionAlertManager.getInstance(context);
        ReminderSettings alert = alertManager.getAlertForConnection(connection);
        if (alert != null) {
            // The flag tells reissueAlert whether the fallback notification was posted on this
            // call.
            alertManager.reissueAlert(alert, i, isDeparture, fallbackShown);
        }
    }


    /**
     * Builds the same maximum-priority alarm notification as the check-out notifier, plus an
     * optional snooze button.
     */
    public final void showFallbackNotification() {
        String channelId = "de.talnolor.android.basis.notification.standardchannel";
        String snippet = intent.getExtras().getString("de.talnolor.android.notification.extra.TEXT");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        builder.setSmallIcon(R.drawable.haf_push_info_icon);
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

        // Snooze Action
        String buttonText = intent.getExtras().getString("de.talnolor.android.notification.extra.SNOOZE");
        // The snooze button appears only for a non-empty SNOOZE extra; its broadcast to
        // SnoozeReceiver carries all of this intent's extras and its action, so the alert can
        // later be fired again unchanged.
        if (buttonText != null && buttonText.length() > 0) {
            Intent actionIntent = new Intent(context, SnoozeReceiver.class).putExtras(intent).setAction(intent.getAction());
            PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(R.drawable.haf_noti_alert, buttonText, actionPendingIntent);
        }

        // Reconstruction Intent
        String key = intent.getExtras().getString("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY");
        if (key != null) {
            Intent onClickIntent = new Intent(Intent.ACTION_VIEW, UiHelpers.buildInterAppUri(context, key)).setClass(context, TalnolorApp.class);
            builder.setContentIntent(PendingIntent.getActivity(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        int id = intent.getExtras().getInt("de.talnolor.android.notification.extra.ID");

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }

    /**
     * All callbacks are empty; ReconstructionTask takes the result from the return value of
     * reconstructFromConnection instead.
     */
    public class ReconstructionListener implements ResponseListener {


        @Override
        public void onCancel() {

        }

        @Override
        public void onData(byte[] bytes) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError(ServiceResult serviceResult) {

        }
    }
}
