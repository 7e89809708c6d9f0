/*
 * Relays a push send's progress to the overview screen; each callback posts a runnable to the main
 * thread: start shows the dialog, success dismisses it and updates the row, and error dismisses it
 * and shows the message.
 */
package app.connection.details2;

import android.app.ProgressDialog;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

import de.talnolor.ui.view.ConnectionView;

/**
 * Feedback on abonnability query
 */
public class SubscriptionCallback implements SyncCallback {
    public final ConnectionOverviewScreen screen;
    /**
     * All three runnables share this dialog, which is shown on start and dismissed on success or
     * error.
     */
    public final ProgressDialog dialog;
    public final ConnectionView connectionView;

    public SubscriptionCallback(ConnectionOverviewScreen screen, ProgressDialog progressDialog, ConnectionView view) {
        this.screen = screen;
        this.dialog = progressDialog;
        this.connectionView = view;
    }

    @Override
    public void onError(CharSequence errMsg) {
        AppUtils.runOnMainThread(new ToastShowRunnable(this, errMsg));
    }

    @Override
    public void onStart() {
        AppUtils.runOnMainThread(new AlertShowRunnable(this));
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnMainThread(new DialogDismissRunnable(this));
    }
}
