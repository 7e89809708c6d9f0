package de.talnolor.trm;

/**
 * Location kinds passed to the TRM service, each with a fixed integer code.
 */
public enum TrmLocationType {

    /**
     * Signals that no location is available
     */
    NONE(-1),

    /**
     * The current location from the user
     */
    CURRENT(0),

    /**
     * The user's home
     */
    HOME(1),

    /**
     * The user's office
     */
    WORK(2),

    /**
     * A destination (the arrival station)
     */
    DESTINATION(3),

    /**
     * A departure (the start station)
     */
    DEPARTURE(4);

    /**
     * Code sent via trmFormat(); NONE uses -1 to mean no location.
     */
    public int code;

    TrmLocationType(int code) {
        this.code = code;
    }


    public int trmFormat() {
        return code;
    }

}
