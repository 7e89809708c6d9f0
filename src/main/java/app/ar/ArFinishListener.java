/*
 * Ends the stored activity on any button of the dialog, ignoring which one was pressed and leaving
 * the dialog itself undismissed.
 */
package app.ar;

import android.content.DialogInterface;

/** Simply calls {@link ArActivity#finish()}. */
public class ArFinishListener implements DialogInterface.OnClickListener {
    public final ArActivity activity;

    public ArFinishListener(ArActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
