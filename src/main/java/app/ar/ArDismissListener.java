package app.ar;

import android.content.DialogInterface;

/** A general purpose {@link DialogInterface.OnClickListener} that merely dismisses the current dialog. */
public class ArDismissListener implements DialogInterface.OnClickListener {
    public final ArActivity activity;

    public ArDismissListener(ArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses; the activity is not used.
        dialog.dismiss();
    }
}
