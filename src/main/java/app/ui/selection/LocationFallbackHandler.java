/*
 * Handles a location picked either from history, through LocationSelectListener, or from
 * NearbyLocationsAdapter, since one onLocationSelected serves both. Both routes end in
 * handleLocation, which hands the location to a callback when one is set and otherwise opens its
 * station table.
 */
package app.ui.selection;

import android.view.View;

import app.base.ScreenHost;
import app.connection.details.NearbyLocationsAdapter;
import app.format.UiHelpers;
import app.location.input.LocationListener;
import app.push.DateTime;
import app.stationtable4.StationTableQuery;

import de.talnolor.data.Location;

public class LocationFallbackHandler extends LocationSelectListener implements NearbyLocationsAdapter.LocationSelectionListener {
    public LocationListener callback;

    public LocationFallbackHandler(ScreenHost host, LocationListener callback) {
        super(host);
        this.callback = callback;
    }

    @Override
    public void onLocationSelected(View item, Location entry) {
        handleLocation(entry);
    }

    public final void handleLocation(Location location) {
        if (callback != null) {
            callback.selectLocation(location, 10000);
        } else {
            // With no callback, the table opens for a new DateTime with the flag true.
            UiHelpers.openStationTable(host.getMapDialogs(), host.getNavigationStack(), host.getSettings(),
                    new StationTableQuery(location, new DateTime(), true));
        }
    }
}
