/*
 * Maps the five one-letter wire codes F, I, L, M and U to enum constants, each holding an
 * identical string value. The static block fills the lookup table that fromValue reads, and
 * toString returns the same code, so the two round-trip.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationMatchState {

    @EnumValue("F")
    F("F"),
    @EnumValue("I")
    I("I"),
    @EnumValue("L")
    L("L"),
    @EnumValue("M")
    M("M"),
    @EnumValue("U")
    U("U");

    public final String value;
    public static Map<String, HCILocationMatchState> constants = new HashMap<String, HCILocationMatchState>();

    static {
        for (HCILocationMatchState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationMatchState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is case-sensitive. Input such as "f", any other unknown code, or null throws
     * IllegalArgumentException with the input as its message.
     */
    public static HCILocationMatchState fromValue(String value) {
        HCILocationMatchState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
