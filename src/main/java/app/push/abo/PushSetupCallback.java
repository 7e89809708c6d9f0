/*
 * Reports the stages of a subscription sync back to SubscriptionEditScreen and moves every
 * callback onto the main thread. onStart shows the progress dialog with the loading layout;
 * onError and onSuccess dismiss it. All three need screen.progressDialog to exist before they run.
 */
package app.push.abo;

import android.app.AlertDialog;

import app.journey.push.SyncCallback;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;

public class PushSetupCallback implements SyncCallback {
    public final SubscriptionEditScreen screen;

    public PushSetupCallback(SubscriptionEditScreen subscriptionEditScreen) {
        screen = subscriptionEditScreen;
    }

    @Override
    public void onError(final CharSequence charSequence) {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Save is re-enabled so the user can try again. The alert appears only when the
                // edit screen is the current screen, so an error that arrives after navigating
                // away shows nothing.
                screen.saveButton.setEnabled(true);
                screen.progressDialog.dismiss();
                if (screen == screen.talnolorContext.getNavigationStack().getScreenOrRoot(false)) {
                    new AlertDialog.Builder(screen.getContext()).setTitle(R.string.haf_error_push).setMessage(charSequence).setNegativeButton(R.string.haf_cancel, null).show();
                }
            }
        });
    }

    @Override
    public void onStart() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                screen.progressDialog.show();
                screen.progressDialog.setContentView(de.talnolor.android.R.layout.haf_load_view);
            }
        });
    }

    @Override
    public void onSuccess() {
        AppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                screen.progressDialog.dismiss();
                // The snackbar needs an attached activity, so it is skipped when the fragment is
                // not added. Its text depends on whether the subscription is new or edited.
                if (screen.isAdded()) {
                    Snackbar snackbar = Snackbar.make(screen.requireActivity().findViewById(de.talnolor.android.R.id.content_frame), screen.newSubscription ? R.string.haf_push_setup_success : R.string.haf_push_edit_success, Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                // The result callback runs whether or not the snackbar was shown.
                screen.callback.onResult(screen);
            }
        });
    }
}
