/*
 * Dialog button handler that closes the dialog and then starts the commuter subscription on the
 * detail screen, in that order.
 */
package app.connection.details2;

import android.content.DialogInterface;

public class DismissAndLoadListener implements DialogInterface.OnClickListener {

    public final ConnectionDetailScreen screen;


    public DismissAndLoadListener(ConnectionDetailScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.startCommuterSubscription();
    }
}
