/*
 * Drives a progress dialog through a sync operation for one ConnectionView. Start shows the dialog
 * with the delete message. Error closes it and shows the error text as a short toast. Success
 * closes it and updates the view's push button icon. Each step is wrapped in
 * AppUtils.runOnMainThread, because Android dialogs, toasts and views must be changed on the main
 * thread.
 */
package app.connection.details2;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionView;

public class ConnectionDeleteCallback implements SyncCallback {

    public final ConnectionView connectionView;
    public final ProgressDialog dialog;
    public final ConnectionOverviewScreen screen;

    public ConnectionDeleteCallback(ConnectionOverviewScreen screen, ProgressDialog dialog,
                                    ConnectionView connectionView) {
        this.screen = screen;
        this.dialog = dialog;
        this.connectionView = connectionView;
    }

    @Override
    public void onError(final CharSequence s) {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                Toast.makeText(screen.getContext(), s,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.setMessage(screen.getContext()
                        .getString(R.string.haf_pushdialog_delete_connection_alert));
                dialog.show();
            }
        });
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The icon is updated after the dialog has been closed, once the operation has
                // reported success.
                connectionView.updatePushButtonIcon();
            }
        });
    }
}
