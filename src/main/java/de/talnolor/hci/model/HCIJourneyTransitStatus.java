/*
 * Enum with no declared constants and the usual string lookup, which can only fail.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyTransitStatus {
;

    /**
     * Remains empty, since the filling loop has nothing to iterate.
     */
    public static Map<String, HCIJourneyTransitStatus> constants = new HashMap<>();

    static {
        for (HCIJourneyTransitStatus value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIJourneyTransitStatus(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Looks the string up in an empty map, so the null check always fires and
     * IllegalArgumentException carries the input.
     */
    public static HCIJourneyTransitStatus fromValue(String value) {
        HCIJourneyTransitStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
