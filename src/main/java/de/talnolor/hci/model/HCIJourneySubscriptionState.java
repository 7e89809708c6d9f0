/*
 * Maps the codes F, N and U to enum constants and back, keeping each code in value and returning
 * it from toString.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneySubscriptionState {

    @EnumValue("F")
    F("F"),
    @EnumValue("N")
    N("N"),
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCIJourneySubscriptionState> constants = new HashMap<String, HCIJourneySubscriptionState>();

    private HCIJourneySubscriptionState(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    public static HCIJourneySubscriptionState fromValue(String value) {
        HCIJourneySubscriptionState constant = constants .get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    static {
        // The map is filled here rather than in the constructor because an enum constructor may
        // not read a non-constant static field. This block must stay below the map's declaration,
        // since static initializers run in textual order.
        for (HCIJourneySubscriptionState c: values()) {
            constants.put(c.value, c);
        }
    }

}
