/*
 * Creates the edit screen's progress dialog without showing it. Cancelling the dialog cancels
 * whatever request is held in screen.request at that moment, if there is one. PushSetupCallback
 * shows and dismisses this dialog, so this must run before any sync callback.
 */
package app.push.abo;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.http.Cancellable;

public class LoadingDialogInitializer implements Runnable {
    public final SubscriptionEditScreen screen;

    public LoadingDialogInitializer(SubscriptionEditScreen subscriptionEditScreen) {
        this.screen = subscriptionEditScreen;
    }

    @Override
    public void run() {
        screen.progressDialog = new ProgressDialog(screen.getContext());
        screen.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Cancellable request = screen.request;
                if (request != null) {
                    request.cancel();
                }
            }
        });
    }
}
