/*
 * Shows the location rationale dialog used by KidsLocationRequester, with the
 * haf_kids_location_permission message under the location rationale title. It is posted to the
 * main thread by the requester. Whatever closes the dialog, the dismiss listener calls the
 * RationaleCallback with true. The dialog only explains and requests nothing.
 */
package app.permission;

import android.content.DialogInterface;

import de.talnolor.common.R;

public class KidsLocationRationale implements Runnable {

    public final KidsLocationRequester navigation;
    public final RationaleCallback callback;

    public KidsLocationRationale(KidsLocationRequester navigation,
                                 RationaleCallback callback) {
        this.navigation = navigation;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dialog is built on the requester's dialogContext, so that context must be able to
        // host a dialog.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(navigation.dialogContext);
        dialogBuilder.setTitle(R.string.haf_permission_location_rationale_title);
        dialogBuilder.setMessage(R.string.haf_kids_location_permission);
        // OK has no handler; the dismiss listener covers OK, back and any other close alike.
        dialogBuilder.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
        DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.handleDialogResult(true);
            }
        };
        dialogBuilder.setOnDismissListener(listener);
        dialogBuilder.show();
    }

}
