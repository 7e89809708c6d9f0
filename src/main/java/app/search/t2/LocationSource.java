/*
 * Lets a caller switch a location provider between the two modes LAST_LOCATION and ANY.
 */
package app.search.t2;

public interface LocationSource {

    public enum LocationMode {
        LAST_LOCATION,
        ANY
    }

    void setLocationMode(LocationMode locationMode);
}
