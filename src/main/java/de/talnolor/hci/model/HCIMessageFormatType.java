/*
 * Enum of four string-backed constants with a lookup table built once when the class loads;
 * fromValue turns a string into its constant and toString turns it back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageFormatType {

    @EnumValue(value = "B")
    B("B"),

    @EnumValue(value = "I")
    I("I"),

    @EnumValue(value = "N")
    N("N"),

    @EnumValue(value = "U")
    U("U");

    public static Map<String, HCIMessageFormatType> constants = new HashMap<>();

    static {
        // Runs after all constants exist, which the constructor cannot rely on because the static
        // map is still null while the constants are built.
        for (HCIMessageFormatType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIMessageFormatType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCIMessageFormatType fromValue(String value) {
        HCIMessageFormatType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
