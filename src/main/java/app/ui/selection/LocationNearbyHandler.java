/*
 * Passes a location picked from history straight to a LocationListener with the value 10000,
 * without opening a screen. The callback is used without a null check, so it must be set.
 */
package app.ui.selection;

import android.view.View;

import app.base.ScreenHost;
import app.location.input.LocationListener;

import de.talnolor.data.Location;

public class LocationNearbyHandler extends LocationSelectListener {
    public LocationListener callback;

    public LocationNearbyHandler(ScreenHost host, LocationListener callback) {
        super(host);
        this.callback = callback;
    }

    @Override
    public void onLocationSelected(View item, Location location) {
        callback.selectLocation(location, 10000);
    }
}
