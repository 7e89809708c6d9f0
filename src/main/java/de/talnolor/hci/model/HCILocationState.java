/*
 * Two-constant enum, F and M, each carrying a matching one-letter string. toString returns that
 * string, and fromValue maps it back through the constants table built in the static block.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationState {

    @EnumValue("F")
    F("F"),
    @EnumValue("M")
    M("M");

    public final String value;
    public static Map<String, HCILocationState> constants = new HashMap<String, HCILocationState>();

    static {
        for (HCILocationState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Any string other than exactly "F" or "M", null included, throws IllegalArgumentException.
     */
    public static HCILocationState fromValue(String value) {
        HCILocationState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
