/*
 * Serves as the positive button of ConnectionAlertRunnable's confirmation dialog. The which
 * argument is not checked, so any button it is attached to triggers the subscription.
 */
package app.connection.details2;

import android.content.DialogInterface;

/**
 * Closes the dialog first, then subscribes the connection.
 */
public class DismissAndResetListener implements DialogInterface.OnClickListener {

    public final ConnectionDetailScreen screen;

    public DismissAndResetListener(ConnectionDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.subscribeConnection();
    }
}
