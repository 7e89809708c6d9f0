package app.location.map;

import de.talnolor.data.Location;

import g.o.t;

/**
 * Watches for a new location. When set, updates the product list and
 * refreshes the map host.
 */
public class LocationSetObserver implements t {
    /**
     * Holds the fragment so each new location reaches its product adapter.
     */
    public final LocationInfoFragment fragment;

    public LocationSetObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object value) {
        Location location = (Location) value;
        // Must run after productGroupAdapter is created in onCreateView, or this dereference
        // fails.
        fragment.productGroupAdapter.setLocation(location);
        fragment.getMapHost().refresh();
    }
}
