package app.connection.details2;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to confirm the subscribable sections when only some can be subscribed; otherwise
 * subscribes the connection at once.
 */
public class ConnectionAlertRunnable implements Runnable {

    public final ConnectionDetailScreen screen;

    public ConnectionAlertRunnable(ConnectionDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        ConnectionDetailScreen parent = screen;
        if (parent.subscriptionNames != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
            builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
            String alertChanges = parent.getString(R.string.haf_connection_subscription_sub, parent.subscriptionNames);
            // The dialog message lists the names of the subscribable sections.
            builder.setMessage(alertChanges);
            // OK dismisses the dialog and then subscribes; Cancel only dismisses it.
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DismissAndResetListener(parent));
            builder.setNegativeButton(R.string.haf_cancel, new AlertDismissListener(parent));
            builder.show();
        } else {
            parent.subscribeConnection();
        }
    }

}
