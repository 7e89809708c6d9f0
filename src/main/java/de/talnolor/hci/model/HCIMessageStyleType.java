/*
 * Pairs four constants with identical strings, indexes them in a static map and resolves strings
 * through fromValue, with toString giving the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageStyleType {

    @EnumValue(value = "C")
    C("C"),

    @EnumValue(value = "I")
    I("I"),

    @EnumValue(value = "M")
    M("M"),

    @EnumValue(value = "U")
    U("U");

    public static Map<String, HCIMessageStyleType> constants = new HashMap<>();

    static {
        for (HCIMessageStyleType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIMessageStyleType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * An unmatched string such as "X" throws IllegalArgumentException whose message is that
     * string, so callers must catch it or check constants first.
     */
    public static HCIMessageStyleType fromValue(String value) {
        HCIMessageStyleType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
