/*
 * Reports a subscription request to the user, running each step's UI work on the main thread. On
 * start it shows the progress dialog. On error it dismisses the dialog and shows the message as a
 * toast. On success it dismisses the dialog, returns to the parent screen and passes the edit
 * screen to its result callback.
 */
package app.push.abo;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

import de.talnolor.common.R;

/**
 * A callback for server responses when managing subscriptions
 *
 */
public class RegistrationCallback implements SyncCallback {
    public final SubscriptionEditScreen screen;
    public final ProgressDialog progressDialog;

    public RegistrationCallback(SubscriptionEditScreen screen, ProgressDialog progressDialog) {
        this.screen = screen;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(final CharSequence message) {
        AppUtils.runOnMainThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                Toast.makeText(screen.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onStart() {
        AppUtils.runOnMainThread(new Runnable() {
            public void run() {
                // The dialog text is the delete message, whichever request this callback is
                // attached to.
                progressDialog.setMessage(screen.getContext().getString(R.string.haf_pushdialog_delete_connection_alert));
                progressDialog.show();
            }
        });
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnMainThread(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                // Navigation happens before the result callback, so that callback runs after the
                // parent screen has already been pushed.
                screen.talnolorContext.getNavigationStack().pushScreen(screen.parentScreen, screen.parentScreen, 9);
                screen.callback.onResult(screen);
            }
        });
    }
}
