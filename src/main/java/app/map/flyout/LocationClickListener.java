/*
 * Click handler for one list row that passes the row's Location to the view holder's onClick
 * function.
 */
package app.map.flyout;

import android.view.View;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

public final class LocationClickListener implements View.OnClickListener {
    public final LocationAdapter.LocationViewHolder callback;
    public final Location location;

    public LocationClickListener(LocationAdapter.LocationViewHolder locationViewHolder, Location location, GeoPoint geoPoint) {
        this.callback = locationViewHolder;
        this.location = location;
    }

    @Override
    public final void onClick(View view) {
        // getOnClick is read at click time, so the function the holder has at that moment is the
        // one called.
        callback.getOnClick().invoke(this.location);
    }

}
