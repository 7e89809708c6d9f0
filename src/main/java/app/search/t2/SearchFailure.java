/*
 * Failure kinds for SearchCallback.onSearchFailed; LocationSearch uses CANCELED, LOCATION_UNKNOWN
 * and SEARCH_MODE_INCOMPATIBLE.
 */
package app.search.t2;

public enum SearchFailure {
    CANCELED,
    LOCATION_UNKNOWN,
    INPUT_INCOMPLETE,
    INPUT_INCOMPLETE_START,
    INPUT_INCOMPLETE_TARGET,
    INPUT_INCOMPLETE_START_TARGET,
    INPUT_INCOMPLETE_STATION,
    SEARCH_MODE_INCOMPATIBLE,
    INPUT_EQUIVALENT
}
