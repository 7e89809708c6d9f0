/*
 * Four constants with the string each stands for, plus a static string-to-constant index used by
 * fromValue; toString returns the stored string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageType {

    @EnumValue(value = "EXTC")
    EXTC("EXTC"),

    @EnumValue(value = "HIM")
    HIM("HIM"),

    @EnumValue(value = "REM")
    REM("REM"),

    @EnumValue(value = "UNDEF")
    UNDEF("UNDEF");

    /**
     * Holds one entry per constant, since no two constants share a string; it is public and filled
     * only by the static block below.
     */
    public static Map<String, HCIMessageType> constants = new HashMap<>();

    static {
        for (HCIMessageType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIMessageType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCIMessageType fromValue(String value) {
        HCIMessageType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
