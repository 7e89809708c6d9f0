/*
 * Passes a dialog's cancel event on to a Cancellable: when the dialog is cancelled, the operation
 * held for the overview screen is cancelled with it.
 */
package app.connection.details2;

import android.content.DialogInterface;

import app.http.Cancellable;

public class CancelDialogListener implements DialogInterface.OnCancelListener {

    public final ConnectionOverviewScreen screen;
    public final Cancellable callback;

    public CancelDialogListener(ConnectionOverviewScreen screen, Cancellable callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.cancel();
    }
}
