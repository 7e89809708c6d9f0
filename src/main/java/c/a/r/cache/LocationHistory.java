/*
 * Location history cache backed by LocationStorage, keying each location by its own history key.
 */
package c.a.r.cache;

import de.talnolor.data.Location;

public class LocationHistory extends BaseHistoryCache<Location> {

    public LocationHistory() {
        super(new LocationStorage());
    }

    @Override
    public String keyOf(Location location) {
        return location.getHistoryKey();
    }
}
