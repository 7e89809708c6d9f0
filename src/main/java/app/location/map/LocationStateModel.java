/*
 * Derives visibility flags for a location screen from the repository's live location. Each flag is
 * true only while the location is non-null and a station, and the map and product flags add app
 * configuration checks. The loading flag is independent of the location and starts false.
 */
package app.location.map;

import androidx.lifecycle.LiveData;

import app.base.AppConfig;
import app.stationtable.StationTableData;
import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.MutableLiveData;

public class LocationStateModel {

    public final LiveData<Boolean> showDepartures;
    public final LiveData<Boolean> mapEnabled;
    public final LiveData<Boolean> showProducts;
    public final MutableLiveData<Boolean> loading;

    public final StationTableData repository;

    public LocationStateModel(StationTableData repository) {
        this.repository = repository;

        // location type 1 is checked by every mapping below
        showDepartures = androidx.lifecycle.Transformations.map(repository.locationLive, input -> input != null && input.getType() == de.talnolor.data.Location.TYP_STATION);
        // AppConfig is read inside the mapping, so a configuration change only shows after the
        // next location emission. The map also needs both search and map to be enabled.
        mapEnabled = androidx.lifecycle.Transformations.map(repository.locationLive, input -> input != null && input.getType() == de.talnolor.data.Location.TYP_STATION && !AppConfig.instance.isSearchDisabled() && !AppConfig.instance.isMapDisabled());

        loading = new ThreadSafeLiveData<>(false);

        // Products are shown by default when the setting is absent.
        showProducts = androidx.lifecycle.Transformations.map(repository.locationLive, input -> input != null && input.getType() == de.talnolor.data.Location.TYP_STATION && AppConfig.instance.settings.getBoolean("LOCATIONINFO_SHOW_PROCUCTS", true));
    }
}
