/*
 * Dialog button handler for the overview screen that dismisses the dialog on click and takes no
 * further action.
 */
package app.connection.details2;

import android.content.DialogInterface;

public class OverviewDismissListener implements DialogInterface.OnClickListener {

    public final ConnectionOverviewScreen screen;

    public OverviewDismissListener(ConnectionOverviewScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
