/*
 * Enum with the single constant U bound to the server string "U", plus a string-to-constant map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisRoadType {
    @EnumValue("U")
    U("U");

    /**
     * Built once during class initialization from values(), so it holds exactly one entry.
     */
    public static Map<String, HCIGisRoadType> constants = new HashMap<>();

    static {
        for (HCIGisRoadType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIGisRoadType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * fromValue("U") returns U; other strings, lowercase "u" and null all throw
     * IllegalArgumentException.
     */
    public static HCIGisRoadType fromValue(String value) {
        HCIGisRoadType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
