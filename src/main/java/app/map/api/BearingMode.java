package app.map.api;

/**
 * Sets how the bearing is updated on the map.
 */
public enum BearingMode {
    /**
     * No update of the bearing.
     */
    REGULAR,
    /**
     * Bearing is updated based on the device orientation.
     */
    ACTIVE_COMPASS
}
