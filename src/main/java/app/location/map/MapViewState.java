package app.location.map;

import app.push.Request;
import app.tariff.TariffAdapter;
import app.ui.binding.ThreadSafeLiveData;

import g.o.s;

/**
 * Groups the observable state of the map view.
 */
public class MapViewState {

    public final s<Boolean> searchActive;
    public final s<Boolean> isOnline;
    public final s<TariffAdapter> stations;
    public final s<Boolean> isDeparture;
    public final s<Request> options;

    public MapViewState() {
        // Flags start as false, while stations and options start with no value until first set.
        this.searchActive = new ThreadSafeLiveData<>(false);
        this.isOnline = new ThreadSafeLiveData<>(false);
        this.stations = new s<>();
        this.isDeparture = new ThreadSafeLiveData<>(false);
        this.options = new s<>();
    }


}
