/*
 * Enum with the same five codes as HCIReservationRecommendation (B, F, N, S and U), yet a separate
 * type, so a constant of one cannot stand in for the other.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReservationState {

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
    public static Map<String, HCIReservationState> constants = new HashMap<String, HCIReservationState>();

    static {
        for (HCIReservationState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIReservationState(String value) {
        this.value = value;
    }

    /**
     * Parses a code through the static map: fromValue("U") returns U, while a missing code or null
     * throws IllegalArgumentException.
     */
    public static HCIReservationState fromValue(String value) {
        HCIReservationState constant = constants.get(value);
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
