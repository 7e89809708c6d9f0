package app.stationtable;

import de.talnolor.data.Location;

import g.o.t;

/**
 * Re-publishes the view model's entry whenever the observed location changes.
 */
public class LocationChangeObserver implements t<Location> {
    public final StationTableViewModel.BoardTypeObserver owner;

    public LocationChangeObserver(StationTableViewModel.BoardTypeObserver owner) {
        this.owner = owner;
    }

    @Override
    public void a(Location locationLatest) {
        // re-publish the entry once the location has changed
        owner.outer.entryLive.b(owner.outer.entry);
    }

}
