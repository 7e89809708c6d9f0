/*
 * Deduplicates locations by their key. collect records each location under its key in a
 * caller-owned map, and resolve later swaps an incoming location for the recorded one with the
 * same key, copying the alias and, when asked, the name.
 */
package app.util;

import de.talnolor.data.Location;

import java.util.Map;

/**
 * Resolves different representations of the same location against a map of
 * already known locations.
 */
public class LocationMerger implements LocationResolver {

    public Location mergeLocation(Location location, Map<String, Location> map,
            boolean updateTitles) {
        String key = location.createKey();
        Location internalLocation = map.get(key);
        if (internalLocation != null) {
            if (updateTitles) {
                internalLocation.setName(location.getName());
            }
            internalLocation.setAlias(location.getAlias());
        }

        // A key that is present with a null value returns null, not the incoming location.
        return map.containsKey(key) ? internalLocation : location;
    }

    @Override
    public Object resolve(Object object, Map map, boolean updateTitles) {
        Location location = (Location) object;
        Map <String, Location> locMap = map;
        return mergeLocation(location, locMap, updateTitles);
    }

    @Override
    public void collect(Object object, Map map) {
        Location location = (Location) object;
        Map <String, Location> locMap = map;
        String key = location.createKey();
        // Locations with a null key stay out of the map.
        if (key != null) {
            locMap.put(key, location);
        }
    }
}
