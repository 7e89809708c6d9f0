/*
 * Maps the two wire strings "ARR" and "DEP" to enum constants and back. The static block fills a
 * lookup table once when the class loads, fromValue parses a string through that table, and
 * toString returns the wire string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *                 Specifies which data is included in the related <HCILocationData> element.
 * 
 */
public enum HCILocationDataType {


    @EnumValue("ARR")
    ARR("ARR"),

    @EnumValue("DEP")
    DEP("DEP");
    public final String value;
    public static Map<String, HCILocationDataType> constants = new HashMap<String, HCILocationDataType>();

    static {
        // Runs after the constants and the map field exist, so each constant is stored under its
        // own value string.
        HCILocationDataType[] types = HCILocationDataType.values();
        int count = types.length;

        for (int i = 0; i < count; ++i) {
            HCILocationDataType type = types[i];
            constants.put(type.value, type);
        }

    }

    private HCILocationDataType(String value) {
        this.value = value;
    }

    /**
     * Gets the value related to this enum constant.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationDataType fromValue(String value) {
        HCILocationDataType constant = constants.get(value);
        // A string with no entry is rejected with itself as the message, for example null or
        // "arr".
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
