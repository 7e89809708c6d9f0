/*
 * Maps the codes BEACON, GPS and MOBILE to enum constants and back. Each code equals its
 * constant's name and is returned by toString.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyTrackPointSourceType {

    @EnumValue("BEACON")
    BEACON("BEACON"),
    @EnumValue("GPS")
    GPS("GPS"),
    @EnumValue("MOBILE")
    MOBILE("MOBILE");
    public final String value;
    public static Map<String, HCIJourneyTrackPointSourceType> constants = new HashMap<String, HCIJourneyTrackPointSourceType>();

    private HCIJourneyTrackPointSourceType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * A code missing from the map, including null or a lowercase "gps", throws
     * IllegalArgumentException.
     */
    public static HCIJourneyTrackPointSourceType fromValue(String value) {
        HCIJourneyTrackPointSourceType constant = constants .get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    static {
        // Runs once, after all three constants exist, and puts each under its value, so the map
        // holds exactly three entries.
        for (HCIJourneyTrackPointSourceType c: values()) {
            constants.put(c.value, c);
        }
    }

}
