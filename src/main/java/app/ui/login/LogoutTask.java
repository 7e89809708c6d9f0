/*
 * Runs the logout on a worker thread, setting up CloudManager first if needed, and then dismisses
 * the dialog that started it.
 */
package app.ui.login;

import app.cloud.CloudManager;
import cloud.gardanex.CloudServiceException;

public class LogoutTask implements Runnable {

    public final LogoutProgressDialog dialog;

    public LogoutTask(LogoutProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Service exceptions are swallowed so that the dialog is dismissed in either case.
        try {
            if (!CloudManager.initialized) {
                CloudManager.init(dialog.getContext());
            }
            CloudManager.logout(true);
        } catch (CloudServiceException ignored) {
        }
        this.dialog.dismiss();
    }

}
