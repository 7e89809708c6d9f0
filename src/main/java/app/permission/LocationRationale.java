/*
 * Shows the general location rationale dialog on the requester's context and reports its closing
 * to the callback.
 */
package app.permission;

import android.content.DialogInterface;

import de.talnolor.common.R;

/**
 * A simple {@link Runnable}, which creates the rationale for the
 * {@link LocationPermissionRequester}.
 */
public class LocationRationale implements Runnable {

    public final LocationPermissionRequester requester;
    public final RationaleCallback callback;

    public LocationRationale(LocationPermissionRequester requester,
                             RationaleCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The requester's context is used, so the LocationPermissionRequester must hold a context
        // that can show a dialog.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requester.context);
        dialogBuilder.setTitle(R.string.haf_permission_location_rationale_title);
        dialogBuilder.setMessage(R.string.haf_permission_location_rationale);
        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
        // The dismiss listener fires on OK and on every other close, always passing true, so the
        // caller continues however the user leaves.
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.handleDialogResult(true);
            }
        };
        dialogBuilder.setOnDismissListener(listener);
        // show() creates and displays the dialog in one step; it must run on the main thread,
        // which is why requesters post this Runnable through AppUtils.runOnMainThread.
        dialogBuilder.show();
    }
}
