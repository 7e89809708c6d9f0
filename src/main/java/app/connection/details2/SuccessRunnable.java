/*
 * Runs PushSetupCallback's success path. It shows the setup-success snackbar on the detail
 * screen's root view, closes the progress dialog and then refreshes the details.
 */
package app.connection.details2;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.common.R;

public class SuccessRunnable implements Runnable {

    public final PushSetupCallback callback;

    public SuccessRunnable(PushSetupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Snackbar.make(callback.screen.rootView, R.string.haf_push_setup_success, -1).show();
        callback.dialog.dismiss();
        callback.screen.refreshDetails();
    }
}
