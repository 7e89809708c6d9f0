/*
 * Applies the same code-to-constant scheme to four one-letter states: a static block registers
 * each constant under its value string, so fromValue is an exact, case-sensitive lookup and
 * toString round-trips it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIIntvlSubscriptionState {
    @EnumValue("F")
    F("F"),
    @EnumValue("N")
    N("N"),
    @EnumValue("P")
    P("P"),
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCIIntvlSubscriptionState> constants = new HashMap<>();

    static {
        for (HCIIntvlSubscriptionState c : HCIIntvlSubscriptionState.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIIntvlSubscriptionState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIIntvlSubscriptionState fromValue(String value) {
        HCIIntvlSubscriptionState constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }
}
