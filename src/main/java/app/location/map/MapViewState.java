/*
 * Holds observable state for a map view. The three boolean flags start false in thread-safe live
 * data, while stations and options hold no value until first set.
 */
package app.location.map;

import app.push.Request;
import app.tariff.TariffAdapter;
import app.ui.binding.ThreadSafeLiveData;

import androidx.lifecycle.MutableLiveData;

public class MapViewState {

    public final MutableLiveData<Boolean> searchActive;
    public final MutableLiveData<Boolean> isOnline;
    public final MutableLiveData<TariffAdapter> stations;
    public final MutableLiveData<Boolean> isDeparture;
    public final MutableLiveData<Request> options;

    public MapViewState() {
        this.searchActive = new ThreadSafeLiveData<>(false);
        this.isOnline = new ThreadSafeLiveData<>(false);
        this.stations = new MutableLiveData<>();
        this.isDeparture = new ThreadSafeLiveData<>(false);
        this.options = new MutableLiveData<>();
    }


}
