/*
 * Dialog button handler for the detail screen that closes the dialog whatever button is pressed,
 * with no other effect.
 */
package app.connection.details2;

import android.content.DialogInterface;

public class ResultDismissListener implements DialogInterface.OnClickListener {

    public final ConnectionDetailScreen screen;

    public ResultDismissListener(ConnectionDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
