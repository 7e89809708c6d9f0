/*
 * Enum with no constants; it has the same string lookup shape as the other server enums, but
 * nothing can be found.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchAffectedRouteDirection {
;

    public static Map<String, HCIHimMatchAffectedRouteDirection> constants = new HashMap<>();

    static {
        // The loop body never runs, because values() returns an empty array.
        for (HCIHimMatchAffectedRouteDirection value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIHimMatchAffectedRouteDirection(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Never returns: the empty map gives null for every input, so IllegalArgumentException is
     * thrown.
     */
    public static HCIHimMatchAffectedRouteDirection fromValue(String value) {
        HCIHimMatchAffectedRouteDirection constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
