package app.location.map;

import de.talnolor.data.Location;

import androidx.lifecycle.Observer;

/**
 * Watches for a new location. When set, updates the product list and
 * refreshes the map host.
 */
public class LocationSetObserver implements Observer {
    /**
     * Holds the fragment so each new location reaches its product adapter.
     */
    public final LocationInfoFragment fragment;

    public LocationSetObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Location location = (Location) value;
        // Must run after productGroupAdapter is created in onCreateView, or this dereference
        // fails.
        fragment.productGroupAdapter.setLocation(location);
        fragment.getMapHost().refreshMap();
    }
}
