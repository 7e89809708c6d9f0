/*
 * Sets the activity's location-requested flag, dismisses a visible progress dialog and shows a
 * non-cancelable alert about the missing position.
 */
package app.ar;

import android.content.DialogInterface;

import de.talnolor.common.R;

/**
 * Shows an error dialog when the current position was not found. Its only button finishes the {@link ArActivity}.
 */
public class ArLocationErrorTask implements Runnable {
    public final ArActivity activity;

    public ArLocationErrorTask(ArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Same order as the GPS error dialog: flag first, then the progress dialog, then the
        // alert.
        activity.locationRequested = true;
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // dialog parameters: not cancelable, title and message
        builder.setCancelable(false);
        String title = activity.getString(R.string.haf_ar_error_title);
        builder.setTitle(title);
        String message = activity.getString(R.string.haf_error_ar_current_position_not_found);
        builder.setMessage(message);
        // With cancelling disabled and this as the only button, the dialog offers no way out other
        // than finishing the activity.
        builder.setNegativeButton(activity.getString(R.string.haf_quit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                });
        builder.create().show();
    }
}
