/*
 * Performs the login on a worker thread, setting up CloudManager first if it is not yet
 * initialised. It then dismisses the screen's progress dialog and posts a success or failure
 * snackbar to the main thread.
 */
package app.ui.login;

import app.cloud.CloudManager;
import cloud.gardanex.CloudServiceException;
import app.util.AppUtils;

import de.talnolor.common.R;

public class LoginTask implements Runnable {

    public final LoginScreen screen;
    public final String username;
    public final String password;

    public LoginTask(LoginScreen screen, String username, String password) {
        this.screen = screen;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // The result stays -1 when the call throws, so an exception is reported as a failed login,
        // and only 0 counts as success.
        int result = -1;
        try {
            if (!CloudManager.initialized) {
                CloudManager.init(screen.getContext());
            }
            result = CloudManager.login(username, password);
        } catch (CloudServiceException ignored) {
        }
        if (screen.progressDialog != null) {
            screen.progressDialog.dismiss();
        }
        if (result == 0) {
            AppUtils.runOnMainThread(new SnackbarTask(screen, R.string.haf_message_login_successful));
        } else {
            AppUtils.runOnMainThread(new SnackbarTask(screen, R.string.haf_message_login_failed));
        }
    }

}
