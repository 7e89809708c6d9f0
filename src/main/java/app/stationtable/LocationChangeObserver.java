/*
 * Republishes the view model's current entry through entryLive each time the observed location
 * changes. Observers of the entry then run again even though the entry object itself is unchanged.
 */
package app.stationtable;

import de.talnolor.data.Location;

import androidx.lifecycle.Observer;

public class LocationChangeObserver implements Observer<Location> {
    public final StationTableViewModel.BoardTypeObserver owner;

    public LocationChangeObserver(StationTableViewModel.BoardTypeObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged(Location locationLatest) {
        // re-publish the entry once the location has changed
        owner.outer.entryLive.setValue(owner.outer.entry);
    }

}
