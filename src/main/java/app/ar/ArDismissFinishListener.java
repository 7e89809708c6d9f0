/*
 * On a button click, dismisses the dialog first and then finishes the activity that the owning
 * stations task belongs to.
 */
package app.ar;

import android.content.DialogInterface;

public class ArDismissFinishListener implements DialogInterface.OnClickListener {
    public final ArActivity.StationsTask owner;

    public ArDismissFinishListener(final ArActivity.StationsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        owner.activity.finish();
    }
}
