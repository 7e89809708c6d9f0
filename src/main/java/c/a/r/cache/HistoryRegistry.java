package c.a.r.cache;

import app.push.Connection;
import app.push.DateTime;
import app.search.t2.RequestParams;
import app.connection.request.JourneyRequest;

import de.talnolor.data.Location;

/**
 * Provides access to the different history stores.
 */
public class HistoryRegistry {

    public static HistoryRepository<Location> allLocations;
    public static HistoryRepository<Location> mainLocations;
    public static LocationHistory locationStore;
    public static RequestCache connectionStore;
    public static ActiveConnectionList routeStore;
    public static ConnectionListCache sessionStore;

    public static HistoryRepository<RequestParams> filteredConnections;

    public static HistoryRepository<Connection> connectionFavorites;
    public static HistoryRepository<Connection> connectionRecords;
    public static ConnectionList connectionHistory;
    public static HistoryRepository<RequestParams> savedConnections;
    public static HistoryRepository<RequestParams> stationTableQueries;
    public static HistoryRepository<RequestParams> savedStationTableQueries;

    /**
     * True only for connection entries whose isExpired flag is false; any other entry type is
     * false.
     */
    public static boolean isValid(HistoryEntry entry) {
        return entry instanceof ConnectionEntry && !((ConnectionEntry) entry).isExpired();
    }

    /**
     * The opposite check for connection entries; any other entry type is never expired.
     */
    public static boolean isExpired(HistoryEntry entry) {
        if (entry instanceof ConnectionEntry)
            return ((ConnectionEntry) entry).isExpired();
        return false;
    }


    /**
     * The lazy getters below are unsynchronized, so two threads arriving first at the same time
     * can each build a store.
     */
    public static HistoryRepository<Connection> getConnectionHistory() {
        if (connectionHistory == null)
            connectionHistory = new ConnectionList(2);
        return connectionHistory;
    }

    public static ConnectionListCache getSessionStore() {
        if (sessionStore == null)
            sessionStore = new ConnectionListCache();
        return sessionStore;
    }

    public static HistoryRepository<RequestParams> getFilteredConnections() {
        if (filteredConnections == null)
            filteredConnections = new FilteredHistory<>(getConnectionStore(), ConnectionMatcher.INSTANCE);
        return filteredConnections;
    }

    /** The station board queries of the request history. */
    public static HistoryRepository<RequestParams> getStationTableQueries() {
        if (stationTableQueries == null)
            stationTableQueries = new FilteredHistory<>(getConnectionStore(), HistoryMatcher.INSTANCE);
        return stationTableQueries;
    }

    public static RequestCache getConnectionStore() {
        if (connectionStore == null)
            connectionStore = new RequestCache();
        return connectionStore;
    }

    public static LocationHistory getLocationStore() {
        if (locationStore == null)
            locationStore = new LocationHistory();
        return locationStore;
    }

    /**
     * Returns all stored locations.
     */
    public static HistoryRepository<Location> getAllLocations() {
        if (allLocations == null)
            allLocations = new FilteredHistory<>(getLocationStore(), null);
        return allLocations;
    }

    /**
     * Returns the stored locations of type 1.
     */
    public static HistoryRepository<Location> getMainLocations() {
        // Filters on every read, so a location whose type changes moves in or out of this view on
        // the next publish.
        if (mainLocations == null)
            mainLocations = new FilteredHistory<>(getLocationStore(),
                    entry -> entry.getValue().getType() == 1);
        return mainLocations;
    }

    public static boolean hasRoute(JourneyRequest request) {
        HistoryEntry<RequestParams> result = getConnectionStore().getEntry(request);
        return result != null && result.isFavorite();
    }

    public static ActiveConnectionList getRouteStore() {
        if (routeStore == null)
            routeStore = new ActiveConnectionList();
        return routeStore;
    }

    public static void addConnection(Connection myCon, DateTime options) {
        ((ConnectionList) getConnectionHistory()).add(new ConnectionListCache.ConnectionParams(null, myCon, options));
    }

    /**
     * Tests whether this connection is in the connection history.
     */
    public static boolean hasConnection(Connection con) {
        // The cast only holds if getConnectionHistory returns a FilteredHistory; otherwise it
        // throws ClassCastException.
        return ((FilteredHistory<Connection>) getConnectionHistory()).getEntry(con) != null;
    }

    /**
     * After the remove, clearing the latest entry on the source drops the undo slot, so
     * restoreLatest cannot bring the connection back.
     */
    public static void removeConnection(Connection con, boolean addToList) {
        getConnectionHistory().remove(con);
        if (addToList)
            ((FilteredHistory<Connection>) getConnectionHistory()).source.clearLatest();
    }

    public static void recordLocation(Location location) {
        getLocationStore().recordUse(location);
    }


    public static boolean isFavorite(Location loc) {
        HistoryEntry<Location> entry = getLocationStore().getEntry(loc);
        return entry != null && entry.isFavorite();
    }

    /**
     * Sets or unsets the given location and its main mast entry, if exists,
     * as favorite.
     *
     * <p>
     * If the provided location has no main mast, only the provided entry is changed.
     * </p>
     *
     * @param location the location
     * @param favorite the new favorite status
     */
    public static void setLocationAndMainMastFavorite(Location location, boolean favorite) {
        // The main mast is set before the location itself, so both end up with the same favorite
        // status.
        if (location == null) return;

        Location mainMastLocation = location.getMainMast();
        if (mainMastLocation != null) {
            setLocationFavorite(mainMastLocation, favorite);
        }
        setLocationFavorite(location, favorite);
    }

    /**
     * Normalizes the favorite status of the given location and its main mast, if it exists:
     * if only one of them is a favorite, the other one is made a favorite too.
     *
     * @param location the location to check
     * @return true, if the main mast (or, without main mast, the location) is a favorite
     */
    public static boolean syncMainMast(Location location) {
        if (location == null) return false;

        Location mainMast = location.getMainMast();

        boolean isLocationFavorite = isFavorite(location);
        if (mainMast != null) {
            boolean isMainmastFavorite = isFavorite(mainMast);
            // Only a mismatch is fixed, and always by promoting to favorite, never by demoting.
            if (isLocationFavorite && !isMainmastFavorite) {
                setLocationFavorite(mainMast, true);
            } else if (!isLocationFavorite && isMainmastFavorite) {
                setLocationFavorite(location, true);
            }
            // Reads the status again after a possible change, so the returned value reflects the
            // write.
            return isFavorite(mainMast);
        }
        else {
            return isLocationFavorite;
        }
    }

    public static void setLocationFavorite(Location loc, boolean value) {
        getLocationStore().setFavorite(loc, value);
    }

    public static void setRouteFavorite(JourneyRequest request, boolean isFavorite) {
        getConnectionStore().setFavorite(request, isFavorite);
    }

}
