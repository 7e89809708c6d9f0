/*
 * A location requester that keeps LocationPermissionRequester's rationale check but shows the
 * KidsLocationRationale dialog, posted to the main thread. dialogContext is the same context
 * passed to the parent and is used to build that dialog.
 */
package app.permission;

import android.content.Context;

import app.util.AppUtils;

public class KidsLocationRequester extends LocationPermissionRequester {

    public Context dialogContext;

    public KidsLocationRequester(Context context) {
        super(context);
        this.dialogContext = context;
    }

    @Override
    public void requestPermissions(PermissionCheckResultMap result, RationaleCallback callback) {
        AppUtils.runOnMainThread(new KidsLocationRationale(this, callback));
    }

}
