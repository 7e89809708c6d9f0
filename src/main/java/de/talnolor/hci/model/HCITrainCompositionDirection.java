/*
 * Enum of two constants, A and D, each holding its own name as value. toString returns that string
 * and fromValue maps it back, so fromValue(c.toString()) == c for both constants.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITrainCompositionDirection {

    @EnumValue("A")
    A("A"),
    @EnumValue("D")
    D("D");
    public final String value;
    /**
     * Declared before the static block, so it is already an empty HashMap when the loop fills it
     * once during class initialisation.
     */
    public static Map<String, HCITrainCompositionDirection> constants = new HashMap<String, HCITrainCompositionDirection>();

    static {
        for (HCITrainCompositionDirection c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionDirection(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "D" returns D, while "d", "" or null find no entry and throw
     * IllegalArgumentException with the given value as message.
     */
    public static HCITrainCompositionDirection fromValue(String value) {
        HCITrainCompositionDirection constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
