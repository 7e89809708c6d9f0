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
        // The requester's context must be able to host a dialog.
        g.b.a.e.a dialogBuilder = new g.b.a.e.a(requester.context);
        dialogBuilder.b(R.string.haf_permission_location_rationale_title);
        dialogBuilder.a(R.string.haf_permission_location_rationale);
        dialogBuilder.c(de.talnolor.android.R.string.haf_ok, null);
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including back or outside touch, counts as a positive result.
                callback.handleDialogResult(true);
            }
        };
        dialogBuilder.a.q = listener;
        // Builds and shows the dialog; this runs on the main thread via the requester.
        dialogBuilder.b();
    }
}
