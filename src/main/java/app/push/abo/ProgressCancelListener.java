package app.push.abo;

import android.content.DialogInterface;

import app.http.Cancellable;

/**
 * Cancels the request when the progress dialog is cancelled.
 *
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final SubscriptionEditScreen screen;
    public final Cancellable dialogCallback;

    public ProgressCancelListener(SubscriptionEditScreen screen, Cancellable request) {
        this.screen = screen;
        this.dialogCallback = request;
    }

    /**
     * Cancel the request.
     *
     * @param dialogInterface Not used
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Only the request is cancelled. The screen reference is kept but not used here.
        dialogCallback.cancel();
    }
}
