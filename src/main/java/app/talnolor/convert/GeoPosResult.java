/*
 * Turns a geo-position lookup result into station events and their locations, and lets callers
 * narrow both by a group id. The constructor parses every location once, builds one ServiceEvent
 * per event location over that shared array, and sorts the events by time. setQuery sets the group
 * id. While the id is empty the getters return everything; otherwise they keep only events whose
 * group id equals it.
 */
package app.talnolor.convert;

import app.push.Station;
import app.push.StationLookup;

import android.text.TextUtils;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEventLocation;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;

import app.talnolor.parse.LocationParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeoPosResult implements StationLookup {
    public Station[] events;
    public Location[] locations;
    public String groupId;

    /**
     * Throws IllegalArgumentException when the common block, its location list or the
     * event-location list is missing. Empty lists are accepted and give empty arrays.
     */
    public GeoPosResult(HCIServiceResult_LocGeoPos geopos) {
        HCICommon common = geopos.getCommon();
        if (common == null || common.getLocL() == null) {
            throw new IllegalArgumentException("HCICommon invalid");
        }
        locations = new Location[common.getLocL().size()];
        for (int i = 0; i < common.getLocL().size(); i++) {
            HCILocation loc = common.getLocL().get(i);
            LocationParser parser = new LocationParser();
            // locations keeps the order of getLocL, so the location indexes in each event location
            // point straight into this array, which ServiceEvent relies on.
            locations[i] = parser.parseLocation(loc, common);
        }
        List<HCIEventLocation> eventLocations = geopos.getEvtLocL();
        if (eventLocations == null) {
            throw new IllegalArgumentException("evtLocL invalid");
        }
        this.events = new Station[eventLocations.size()];
        for (int i = 0; i < eventLocations.size(); i++) {
            events[i] = new ServiceEvent(geopos, i, locations);
        }
        // Sorts ascending by each event's minutes; for example, events at 30 and 10 end up in the
        // order 10, 30.
        Arrays.sort(this.events, (a, b) -> a.getRange().getMinutes() - b.getRange().getMinutes());
    }

    @Override
    public List<Station> getHistory() {
        if (TextUtils.isEmpty(this.groupId)) {
            // A fresh list, so callers can change it without touching the events array.
            return new ArrayList<>(Arrays.asList(this.events));
        }
        ArrayList<Station> items = new ArrayList<>();
        for (Station next : this.events) {
            if (matchesGroup(next)) {
                items.add(next);
            }
        }
        return items;
    }

    @Override
    public List<Location> getStations() {
        if (TextUtils.isEmpty(this.groupId)) {
            return new ArrayList<>(Arrays.asList(this.locations));
        }
        ArrayList<Location> items = new ArrayList<>();
        for (Station next : this.events) {
            // Locations are taken from the matching events in time order, and each is added once;
            // the check relies on Location.equals through indexOf.
            if (matchesGroup(next) && items.indexOf(next.getLocation()) < 0) {
                items.add(next.getLocation());
            }
        }
        return items;
    }

    public final boolean matchesGroup(Station next) {
        return TextUtils.isEmpty(this.groupId) || this.groupId.equals(next.getGroupId());
    }

    @Override
    public List<Station> getStationsNear(Location station) {
        ArrayList<Station> items = new ArrayList<>();
        for (Station next : this.events) {
            // An event matches when it has the same Location object or a location with an equal
            // name. The event location's name must be non-null, because equals is called on it.
            if (matchesGroup(next) && (next.getLocation() == station || next.getLocation().getName().equals(station.getName()))) {
                items.add(next);
            }
        }
        return items;
    }

    @Override
    public void setQuery(String guid) {
        this.groupId = guid;
    }
}
