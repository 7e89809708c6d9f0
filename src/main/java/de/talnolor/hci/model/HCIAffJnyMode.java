/*
 * Maps the two mode strings "ALL" and "OFF" to constants. A static map filled at class load backs
 * fromValue, and toString returns the same string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIAffJnyMode {

    @EnumValue("ALL")
    ALL("ALL"),

    @EnumValue("OFF")
    OFF("OFF");

    public static Map<String, HCIAffJnyMode> constants = new HashMap<String, HCIAffJnyMode>();

    static {
        for (HCIAffJnyMode c: values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    private HCIAffJnyMode(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact and case-sensitive: fromValue("OFF") gives OFF, while "off" or null throws
     * IllegalArgumentException carrying the input.
     */
    public static HCIAffJnyMode fromValue(String value) {
        final HCIAffJnyMode constant = constants.get(value);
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
