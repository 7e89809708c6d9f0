/*
 * Enum with the same string-map lookup as the other model enums but no constants. values() is
 * empty, the static block adds nothing, and fromValue throws IllegalArgumentException for any
 * input.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrMonitorFlags {
;

    public static Map<String, HCISubscrMonitorFlags> constants = new HashMap<>();

    static {
        for (HCISubscrMonitorFlags value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCISubscrMonitorFlags(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCISubscrMonitorFlags fromValue(String value) {
        HCISubscrMonitorFlags constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
