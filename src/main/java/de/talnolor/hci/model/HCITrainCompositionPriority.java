/*
 * Enum of four constants, G, I, N and T, each holding its own name as value. toString returns that
 * string and fromValue maps it back through the constants map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITrainCompositionPriority {

    @EnumValue("G")
    G("G"),
    @EnumValue("I")
    I("I"),
    @EnumValue("N")
    N("N"),
    @EnumValue("T")
    T("T");
    public final String value;
    /**
     * Filled once by the static block after every constant is built. The field initializer runs
     * first because it precedes the block in source order.
     */
    public static Map<String, HCITrainCompositionPriority> constants = new HashMap<String, HCITrainCompositionPriority>();

    static {
        for (HCITrainCompositionPriority c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionPriority(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Case-sensitive exact match: "T" returns T, while "t", "" or null throw
     * IllegalArgumentException carrying the given value.
     */
    public static HCITrainCompositionPriority fromValue(String value) {
        HCITrainCompositionPriority constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
