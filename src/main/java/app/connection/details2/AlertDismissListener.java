/*
 * Dialog button handler whose click closes the dialog and does nothing more, so any button it is
 * attached to behaves the same.
 */
package app.connection.details2;

import android.content.DialogInterface;

public class AlertDismissListener implements DialogInterface.OnClickListener {

    public final ConnectionDetailScreen screen;

    public AlertDismissListener(ConnectionDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
