/*
 * Dialog button handler that first closes the dialog, then passes the ConnectionView captured at
 * construction to the overview screen's onConnectionClicked.
 */
package app.connection.details2;

import android.content.DialogInterface;

import de.talnolor.ui.view.ConnectionView;

public class ConfirmSelectListener implements DialogInterface.OnClickListener {

    public final ConnectionOverviewScreen screen;
    public final ConnectionView connectionView;

    public ConfirmSelectListener(ConnectionOverviewScreen screen, ConnectionView view) {
        this.screen = screen;
        connectionView = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.onConnectionClicked(connectionView);
    }
}
