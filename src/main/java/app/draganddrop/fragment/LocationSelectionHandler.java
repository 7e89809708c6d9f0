/*
 * Forwards each selected location to a LocationListener, passing 10000 as the second argument
 * every time.
 */
package app.draganddrop.fragment;

import app.location.input.LocationListener;

import de.talnolor.data.Location;

public class LocationSelectionHandler {

    public LocationListener delegate;

    public LocationSelectionHandler(LocationListener delegate) {
        this.delegate = delegate;
    }

    public void selectLocation(Location location) {
        delegate.selectLocation(location, 10000);
    }

}
