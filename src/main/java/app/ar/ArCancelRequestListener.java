/*
 * When a dialog is cancelled, cancels whatever stations task the owner's activity currently holds,
 * passing true so a running task may be interrupted.
 */
package app.ar;

import android.content.DialogInterface;

public class ArCancelRequestListener implements DialogInterface.OnCancelListener {
    public final ArActivity.StationsTask owner;

    public ArCancelRequestListener(final ArActivity.StationsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        owner.activity.stationsTask.cancel(true);
    }
}
