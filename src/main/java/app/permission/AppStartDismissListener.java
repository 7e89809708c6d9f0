/*
 * Treats any dismissal of the app-start rationale dialog, by OK or any other way, as acknowledged
 * by calling the callback with true.
 */
package app.permission;

import android.content.DialogInterface;

public class AppStartDismissListener implements DialogInterface.OnDismissListener {

    public final RationaleCallback callback;

    public AppStartDismissListener(AppStartRationale navigation,
                                   RationaleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.handleDialogResult(true);
    }

}
