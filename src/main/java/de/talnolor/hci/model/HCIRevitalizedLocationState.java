/*
 * Maps the four location-state codes of the JSON model to enum constants and back. Each constant
 * carries its string, a static map built once at class load resolves strings in fromValue, and
 * toString returns the string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRevitalizedLocationState {

    @EnumValue("BR")
    BR("BR"),

    @EnumValue("FK")
    FK("FK"),

    @EnumValue("UP")
    UP("UP"),

    @EnumValue("VA")
    VA("VA");

    public final String value;
    public static Map<String, HCIRevitalizedLocationState> constants = new HashMap<>();

    static {
        for (HCIRevitalizedLocationState c: values()) {
            constants.put(c.value, c);
        }
    }

    HCIRevitalizedLocationState(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact and case-sensitive, so an unknown code, a lowercase code or null throws
     * IllegalArgumentException.
     */
    public static HCIRevitalizedLocationState fromValue(String value) {
        HCIRevitalizedLocationState constant = constants.get(value);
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
