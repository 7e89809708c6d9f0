/*
 * Each event is applied on the main thread through AppUtils.runOnMainThread. Start sets the delete
 * message and shows the dialog, and error closes it and shows the error text as a short toast.
 */
package app.connection.details2;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.format.UiHelpers;
import app.journey.push.SyncCallback;
import app.util.AppUtils;

import de.talnolor.common.R;

/**
 * Shows progress for deleting a connection alert, and on success clears the screen's
 * subscription.
 */
public class PushDeleteCallback implements SyncCallback {

    public final ConnectionDetailScreen screen;
    public final ProgressDialog dialog;

    public PushDeleteCallback(ConnectionDetailScreen screen, ProgressDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onError(final CharSequence s) {
        AppUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
                // The screen's context is read when the runnable runs, not when the callback was
                // created.
                Toast.makeText(screen.getContext(), s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        AppUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // The message is looked up through the screen's context at run time, just before
                // the dialog is shown.
                dialog.setMessage(screen.getContext()
                        .getString(R.string.haf_pushdialog_delete_connection_alert));
                dialog.show();
            }
        });
    }

    /**
     * Clearing the subscription comes before the refresh, so the refreshed state no longer sees
     * it.
     */
    @Override
    public void onSuccess() {
        AppUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                dialog.dismiss();
                screen.pushAbo = null;
                screen.refreshDetails();
            }
        });
        // Tracking runs at once on the calling thread, outside the posted runnable, so its order
        // relative to the dialog dismissal depends on when the main thread runs that runnable.
        UiHelpers.trackAlarmType(4, 2);
    }
}
