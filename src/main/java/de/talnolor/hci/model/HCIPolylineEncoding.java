/*
 * Three constants with identical strings, indexed by string in a static map so fromValue can
 * resolve them, while toString gives the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIPolylineEncoding {

    @EnumValue(value = "DLT")
    DLT("DLT"),

    @EnumValue(value = "GPA")
    GPA("GPA"),

    @EnumValue(value = "N")
    N("N");

    public static Map<String, HCIPolylineEncoding> constants = new HashMap<>();

    static {
        for (HCIPolylineEncoding value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIPolylineEncoding(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Resolves "DLT", "GPA" or "N" exactly; anything else, null included, throws
     * IllegalArgumentException with the argument as the message.
     */
    public static HCIPolylineEncoding fromValue(String value) {
        HCIPolylineEncoding constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
