/*
 * Dismisses the clicked dialog and nothing more; the departures task passed to the constructor is
 * not stored.
 */
package app.ar;

import android.content.DialogInterface;

public class ArDismissDialogListener implements DialogInterface.OnClickListener {
    public ArDismissDialogListener(final ArActivity.DeparturesTask departuresTask) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
