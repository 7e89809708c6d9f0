/*
 * Retries the station search by reloading stations around the activity's last known location when
 * the dialog button is clicked.
 */
package app.ar;

import android.content.DialogInterface;

public class ArRetryClickListener implements DialogInterface.OnClickListener {
    public final ArActivity.StationsTask owner;

    public ArRetryClickListener(final ArActivity.StationsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.loadStations(owner.activity.lastLocation);
    }
}
