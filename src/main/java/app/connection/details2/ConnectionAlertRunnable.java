package app.connection.details2;

import app.format.UiHelpers;

import de.talnolor.common.R;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to confirm when a connection alert is set; otherwise exports at once.
 */
public class ConnectionAlertRunnable implements Runnable {

    public final ConnectionDetailScreen screen;

    public ConnectionAlertRunnable(ConnectionDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        ConnectionDetailScreen parent = screen;
        if (parent.connectionAlert != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.getContext());
            builder.setTitle(R.string.haf_pushdialog_set_connection_alert);
            String alertChanges = UiHelpers.joinSelectedTypeNames(parent.getContext(), parent.connectionAlert);
            // The dialog message lists the selected alert type names.
            builder.setMessage(alertChanges);
            // OK dismisses the dialog and then exports; Cancel only dismisses it.
            builder.setPositiveButton(de.talnolor.android.R.string.haf_ok, new DismissAndResetListener(parent));
            builder.setNegativeButton(R.string.haf_cancel, new AlertDismissListener(parent));
            builder.show();
        } else {
            parent.showExportDialog();
        }
    }

}
