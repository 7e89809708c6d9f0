/*
 * Maps four single-letter codes to enum constants in both directions: toString gives a constant's
 * code, and fromValue looks the code up in a static map filled once at class initialisation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyStopType {

    @EnumValue("H")
    H("H"),
    @EnumValue("N")
    N("N"),
    @EnumValue("S")
    S("S"),
    @EnumValue("V")
    V("V");
    public final String value;
    public static Map<String, HCIJourneyStopType> constants = new HashMap<String, HCIJourneyStopType>();

    private HCIJourneyStopType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * Lookup is exact and case-sensitive: "S" gives S, while "s", "X" or null throw
     * IllegalArgumentException with the value as message.
     */
    public static HCIJourneyStopType fromValue(String value) {
        HCIJourneyStopType constant = constants .get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    static {
        for (HCIJourneyStopType c: values()) {
            constants.put(c.value, c);
        }
    }

}
