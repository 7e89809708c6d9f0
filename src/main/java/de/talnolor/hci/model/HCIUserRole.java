/*
 * Enum of five constants, four with two-letter values and U with a one-letter value, each equal to
 * its name. toString returns the value and fromValue maps it back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIUserRole {
    @EnumValue("DR")
    DR("DR"),
    @EnumValue("SE")
    SE("SE"),
    @EnumValue("ST")
    ST("ST"),
    @EnumValue("TR")
    TR("TR"),
    @EnumValue("U")
    U("U");

    public final String value;
    /**
     * Keyed by the full value string, so a lookup needs both letters: "DR" finds DR, while "D"
     * finds nothing.
     */
    public static Map<String, HCIUserRole> constants = new HashMap<String, HCIUserRole>();

    static {
        for (HCIUserRole c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIUserRole(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Unknown, empty or null input throws IllegalArgumentException with the given value as
     * message. Known values return the matching constant.
     */
    public static HCIUserRole fromValue(String value) {
        HCIUserRole constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
