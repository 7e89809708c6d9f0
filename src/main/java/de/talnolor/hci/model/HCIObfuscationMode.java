/*
 * Enum of three modes, each bound to an identical string; a static map built at class load lets
 * fromValue resolve strings, and toString yields the stored string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIObfuscationMode {

    @EnumValue(value = "ADDRESS_HNUM")
    ADDRESS_HNUM("ADDRESS_HNUM"),

    @EnumValue(value = "OFF")
    OFF("OFF"),

    @EnumValue(value = "SERVER_DEFAULT")
    SERVER_DEFAULT("SERVER_DEFAULT");

    public static Map<String, HCIObfuscationMode> constants = new HashMap<>();

    static {
        for (HCIObfuscationMode value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIObfuscationMode(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Returns the single constant whose string equals the argument, e.g. "OFF" gives OFF; any
     * other string, including "off" or null, throws IllegalArgumentException.
     */
    public static HCIObfuscationMode fromValue(String value) {
        HCIObfuscationMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
