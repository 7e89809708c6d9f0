/*
 * Keeps a location captured at construction and, when the dialog button is clicked, hands it to
 * the activity's static location update method.
 */
package app.ar;

import android.content.DialogInterface;
import android.location.Location;

public class ArSetLocationListener implements DialogInterface.OnClickListener {
    public final ArActivity activity;
    public final Location location;

    public ArSetLocationListener(ArActivity activity, Location location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ArActivity.updateLocation(activity, location);
    }
}
