/*
 * Enum of five single-letter codes, B, F, N, S and U, in which each constant keeps its code. A
 * static map built at class load backs fromValue, and toString yields the code.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReservationRecommendation {

    @EnumValue("B")
    B("B"),

    @EnumValue("F")
    F("F"),

    @EnumValue("N")
    N("N"),

    @EnumValue("S")
    S("S"),

    @EnumValue("U")
    U("U");

    public final String value;
    public static Map<String, HCIReservationRecommendation> constants = new HashMap<String, HCIReservationRecommendation>();

    static {
        for (HCIReservationRecommendation c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIReservationRecommendation(String value) {
        this.value = value;
    }

    /**
     * fromValue("S") returns S; an unknown or lowercase code such as "s" finds no map entry and
     * throws IllegalArgumentException.
     */
    public static HCIReservationRecommendation fromValue(String value) {
        HCIReservationRecommendation constant = constants.get(value);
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
