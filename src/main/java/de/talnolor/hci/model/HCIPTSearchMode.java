/*
 * Four modes, each tied to an identical string, with a static map from string to mode that
 * fromValue consults and toString mirrors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIPTSearchMode {

    @EnumValue(value = "FRST")
    FRST("FRST"),

    @EnumValue(value = "LAST")
    LAST("LAST"),

    @EnumValue(value = "OFF")
    OFF("OFF"),

    @EnumValue(value = "STD")
    STD("STD");

    public static Map<String, HCIPTSearchMode> constants = new HashMap<>();

    static {
        for (HCIPTSearchMode value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIPTSearchMode(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Exact match only: "LAST" returns LAST, but " LAST" with a space, or null, throws
     * IllegalArgumentException with the argument as its message.
     */
    public static HCIPTSearchMode fromValue(String value) {
        HCIPTSearchMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
