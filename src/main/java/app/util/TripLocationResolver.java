/*
 * Resolves the start locations of a RequestParams. collect puts each start location that has a key
 * into a shared map, and resolve later merges every start location against that map through a
 * LocationMerger. If no location changed, resolve returns the same params object; otherwise it
 * builds a new one.
 */
package app.util;

import app.search.t2.RequestParams;

import de.talnolor.data.Location;

import java.util.Map;

public class TripLocationResolver implements LocationResolver<RequestParams> {

    public final LocationMerger locationResolver;

    public TripLocationResolver() {
        locationResolver = new LocationMerger();
    }

    @Override
    public void collect(RequestParams params, Map<String, Location> map) {
        // collect all locations of the request by their keys
        for (Location l : params.getStartMap().values()) {
            String key = l.createKey();
            if (key != null) {
                map.put(key, l);
            }
        }
    }

    @Override
    public RequestParams resolve(RequestParams params, Map<String, Location> map, boolean keepRealtime) {
        // replace the locations if needed
        boolean needsUpdate = false;
        Map<String, Location> startMap = params.getStartMap();
        for (String id : startMap.keySet()) {
            Location loc = startMap.get(id);
            Location merged = locationResolver.mergeLocation(loc, map, keepRealtime);
            // A single location that cannot be merged makes the whole result null.
            if (merged == null) {
                return null;
            } else if (merged != loc) {
                needsUpdate = true;
                startMap.put(id, merged);
            }
        }


        if (!needsUpdate) {
            return params;
        } else {
            // Rebuilds the params from their serialized key and then applies the merged start
            // locations.
            RequestParams trip = RequestParams.deserialize(params.getKey());
            trip.parseStartLocation(startMap);
            return trip;
        }
    }
}
