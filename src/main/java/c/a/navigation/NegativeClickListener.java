/*
 * Dialog button listener that dismisses the dialog before reporting cancel to its DialogCallback.
 */
package c.a.navigation;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public NegativeClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnIndex) {
        dialog.dismiss();
        callback.onCancel();
    }
}
