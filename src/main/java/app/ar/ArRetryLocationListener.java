/*
 * On click, requests departures again for the station held by the parent departures task, through
 * the activity's static loader.
 */
package app.ar;

import android.content.DialogInterface;

public class ArRetryLocationListener implements DialogInterface.OnClickListener {
    public final ArActivity.DeparturesTask parent;

    public ArRetryLocationListener(final ArActivity.DeparturesTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ArActivity.loadDeparturesFor(parent.activity, parent.station);
    }
}
