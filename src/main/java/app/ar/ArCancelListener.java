package app.ar;

import android.content.DialogInterface;

/** Finishes the {@link ArActivity} when the dialog is cancelled. */
public class ArCancelListener implements DialogInterface.OnCancelListener {
    public final ArActivity activity;

    public ArCancelListener(ArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog leaves the activity, too.
        activity.finish();
    }
}
