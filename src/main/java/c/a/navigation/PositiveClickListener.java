/*
 * Dialog button listener that dismisses the dialog before reporting confirm to its DialogCallback.
 */
package c.a.navigation;

import android.content.DialogInterface;

public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public PositiveClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnIndex) {
        dialog.dismiss();
        callback.onConfirm();
    }
}
