/*
 * Passes a dialog's cancel event on to a Cancellable, so cancelling the dialog on the detail
 * screen also cancels the operation it stands for.
 */
package app.connection.details2;

import android.content.DialogInterface;

import app.http.Cancellable;

public class CancelListener implements DialogInterface.OnCancelListener {

    public final ConnectionDetailScreen screen;
    public final Cancellable callback;

    public CancelListener(ConnectionDetailScreen screen, Cancellable callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.cancel();
    }
}
