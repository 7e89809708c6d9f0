/*
 * Enumerates three short mode codes of the JSON model with the same string-to-constant map,
 * fromValue lookup and toString as the other enums here.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISearchOnTripMode {

    @EnumValue("JC")
    JC("JC"),

    @EnumValue("JI")
    JI("JI"),

    @EnumValue("RC")
    RC("RC");

    public final String value;
    public static Map<String, HCISearchOnTripMode> constants = new HashMap<>();

    static {
        for (HCISearchOnTripMode c: values()) {
            constants.put(c.value, c);
        }
    }

    HCISearchOnTripMode(String value) {
        this.value = value;
    }

    /**
     * fromValue("JI") returns JI; any other string, null included, throws
     * IllegalArgumentException.
     */
    public static HCISearchOnTripMode fromValue(String value) {
        HCISearchOnTripMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
