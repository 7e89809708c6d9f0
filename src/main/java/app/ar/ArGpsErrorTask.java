/*
 * Marks the location request as handled, closes a showing progress dialog and then displays a
 * non-cancelable alert whose two buttons both end by finishing the activity.
 */
package app.ar;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import de.talnolor.common.R;

/**
 * Shows an error dialog when GPS is disabled, offering to quit or to open the location settings.
 */
public class ArGpsErrorTask implements Runnable {
    public final ArActivity activity;

    public ArGpsErrorTask(ArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before the dialog appears, whichever button is later pressed.
        activity.locationRequested = true;
        // The null and isShowing checks let this run whether or not a progress dialog was ever
        // created or is still visible.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // dialog parameters: not cancelable, title and message
        builder.setCancelable(false);
        String title = activity.getString(R.string.haf_ar_error_title);
        builder.setTitle(title);
        String message = activity.getString(R.string.haf_error_ar_gps_disabled);
        builder.setMessage(message);
        builder.setNegativeButton(activity.getString(R.string.haf_quit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                });
        builder.setPositiveButton(activity.getString(R.string.haf_ar_gps_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no settings screen can handle the intent, the exception is swallowed
                        // and the activity still finishes below.
                        try {
                            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } catch (ActivityNotFoundException e) {
                            // Do nothing else here
                        }
                        // Finishing right after launching the settings screen removes this
                        // activity, so leaving settings does not return to it.
                        activity.finish();
                    }
                });
        builder.create().show();
    }
}
