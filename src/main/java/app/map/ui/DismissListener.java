/*
 * Stateless dialog click listener that only dismisses the dialog, shared through INSTANCE since
 * its constructor is private.
 */
package app.map.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }

    private DismissListener() {}
}
