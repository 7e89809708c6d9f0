/*
 * Enum of three constants, A, B and D, each holding its own name as value. toString returns that
 * string and fromValue resolves it back through the constants map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITrainCompositionValidity {

    @EnumValue("A")
    A("A"),
    @EnumValue("B")
    B("B"),
    @EnumValue("D")
    D("D");
    public final String value;
    /**
     * Built once during class initialisation. Every constant exists before the static loop runs,
     * because enum constants are created first.
     */
    public static Map<String, HCITrainCompositionValidity> constants = new HashMap<String, HCITrainCompositionValidity>();

    static {
        for (HCITrainCompositionValidity c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrainCompositionValidity(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * "B" returns B. Any other string, including lowercase "b", empty or null, throws
     * IllegalArgumentException with that value as message.
     */
    public static HCITrainCompositionValidity fromValue(String value) {
        HCITrainCompositionValidity constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
