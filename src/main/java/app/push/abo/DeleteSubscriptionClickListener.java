/*
 * Starts an unsubscribe request for the edited subscription. It records a tracking event, then
 * builds a request and a progress dialog whose cancel action stops that request. The dialog is
 * passed to a callback that shows and dismisses it.
 */
package app.push.abo;

import android.app.ProgressDialog;
import android.view.View;

import app.format.UiHelpers;
import app.talnolor.hcihelper.HciHelper;
import app.http.HttpRequestTask;

/**
 * Sends a request for the subscription and shows its progress.
 */
public class DeleteSubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionEditScreen screen;

    public DeleteSubscriptionClickListener(SubscriptionEditScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Tracking code 4 is sent before the request is built.
        UiHelpers.trackAlarmType(4, screen.subscription.getType());
        HttpRequestTask request = new HttpRequestTask(screen.getContext());
        final ProgressDialog progressDialog = new ProgressDialog(screen.getContext());
        progressDialog.setOnCancelListener(new ProgressCancelListener(screen, request));
        HciHelper.createRequestHandler(screen.getContext(), request)
                .unsubscribeAsync(screen.subscription.getSubject(), new RegistrationCallback(screen, progressDialog));
    }
}
