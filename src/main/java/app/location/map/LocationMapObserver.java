/*
 * Keeps the map in step with the fragment's location: on each change it asks the map host to
 * refresh when AppUtils.enabled is set, and otherwise moves the embedded preview map's marker to
 * the new location.
 */
package app.location.map;

import app.util.AppUtils;

import de.talnolor.data.Location;

import androidx.lifecycle.Observer;

public class LocationMapObserver implements Observer {
    public final LocationInfoFragment fragment;

    public LocationMapObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Location location = (Location) value;
        if (AppUtils.enabled) {
            fragment.getMapHost().refreshMap();
        } else {
            fragment.unbindMap(fragment.mapScreen);
            fragment.bindMap(fragment.mapScreen);
        }
    }
}
