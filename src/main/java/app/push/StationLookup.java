/*
 * Declares station queries: stations near a location, a settable query string, a history list and
 * a list of locations.
 */
package app.push;

import de.talnolor.data.Location;

import java.util.List;

public interface StationLookup {
    List<Station> getStationsNear(Location l);

    void setQuery(String loc);

    List<Station> getHistory();

    List<Location> getStations();
}
