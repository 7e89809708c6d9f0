/*
 * Shows a snackbar with a string resource over the login screen's content view; LoginTask posts it
 * to the main thread.
 */
package app.ui.login;

import app.util.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

public class SnackbarTask implements Runnable {

    public final LoginScreen screen;
    public final int messageRes;

    public SnackbarTask(LoginScreen screen, int messageRes) {
        this.screen = screen;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        Snackbar snackbar = ViewUtils.makeSnackbarFromResource(this.screen.contentView, this.messageRes, 0);
        // The helper can return null, and then nothing is shown.
        if (snackbar != null) {
            snackbar.show();
        }
    }

}
