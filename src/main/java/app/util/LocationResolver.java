package app.util;

import de.talnolor.data.Location;

import java.util.Map;

/**
 * A utility interface used to populate a map of all locations to merge and then resolve them
 * @param <T> type of the object containing the locations
 */
public interface LocationResolver<T> {

    /**
     * Collect all location instances in the given object
     * @param type the obj in which locations were contained
     * @param map the map in which to put the locations with the keys
     */
    void collect(T type, Map<String, Location> map);

    /**
     * Merge all data about a collection of Location
     * @param type the obj in which locations are contained
     * @param map the map to update locations with again
     * @param isMax merge option passed on to the location merging
     *
     * @return the object with its locations resolved, or null if a location could not be resolved
     */
    T resolve(T type, Map<String, Location> map, boolean isMax);
}
