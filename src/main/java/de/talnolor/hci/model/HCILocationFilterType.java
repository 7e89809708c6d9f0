/*
 * Maps the five location filter codes to enum constants and back. Each constant stores its own
 * code string. The static initializer indexes every constant by that string once the class loads.
 * fromValue reads that index, and toString writes the string out again.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationFilterType {
    @EnumValue("ATTRL")
    ATTRL("ATTRL"),

    @EnumValue("ATTRP")
    ATTRP("ATTRP"),

    @EnumValue("META")
    META("META"),

    @EnumValue("NGR")
    NGR("NGR"),

    @EnumValue("PROD")
    PROD("PROD");

    /**
     * Filled in the static block after all constants exist, because an enum constructor may not
     * touch the class's static fields. Each constant's string is distinct, so no entry is
     * overwritten.
     */
    public static Map<String, HCILocationFilterType> constants = new HashMap<>();

    static {
        for (HCILocationFilterType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCILocationFilterType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCILocationFilterType fromValue(String value) {
        HCILocationFilterType constant = constants.get(value);
        // Unknown strings, case variants and null all land here, since HashMap allows a null key
        // and finds nothing for it.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
