/*
 * Enum of four constants, BIKE, CAR, UNDEF and WALK, whose value strings equal their names.
 * toString returns the value and fromValue looks a value up in the constants map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITransportMode {

    @EnumValue("BIKE")
    BIKE("BIKE"),
    @EnumValue("CAR")
    CAR("CAR"),
    @EnumValue("UNDEF")
    UNDEF("UNDEF"),
    @EnumValue("WALK")
    WALK("WALK");
    public final String value;
    /**
     * Filled by the static block once all four constants exist, keyed by value, so lookups cost
     * one hash probe.
     */
    public static Map<String, HCITransportMode> constants = new HashMap<String, HCITransportMode>();

    static {
        for (HCITransportMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITransportMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is exact: "WALK" returns WALK, while "walk", "" or null throw
     * IllegalArgumentException with the given value.
     */
    public static HCITransportMode fromValue(String value) {
        HCITransportMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
