/*
 * Status values for a location result: locating, success or error.
 */
package app.location.tracking;

public enum LocationStatus {
    LOCATING,
    SUCCESS,
    ERROR
}
