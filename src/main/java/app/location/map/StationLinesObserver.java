/*
 * Reloads the network maps for the fragment's location into its maps list adapter and hides the
 * list when none are found.
 */
package app.location.map;

import android.view.View;

import app.map.layer.MapPackage;
import app.map.overlay2.NetworkMapManager;
import app.util.ViewUtils;

import de.talnolor.data.Location;

import androidx.lifecycle.Observer;

import java.util.List;

public class StationLinesObserver implements Observer {
    public final LocationInfoFragment fragment;

    public StationLinesObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Location location = (Location) value;
        List<MapPackage> maps;
        // The lookup key is the station number as text; without a location the key "0" is used.
        if (location != null) {
            maps = NetworkMapManager.getNetworkMaps(fragment.getContext(), null, String.valueOf(location.getStationNumber()));
        } else {
            maps = NetworkMapManager.getNetworkMaps(fragment.getContext(), null, "0");
        }

        LocationListAdapter adapter = fragment.linesAdapter;
        adapter.items = maps;
        adapter.onDataChanged();
        ViewUtils.setVisibilityOr(fragment.mapsList, maps.size() > 0, View.GONE);
    }
}
