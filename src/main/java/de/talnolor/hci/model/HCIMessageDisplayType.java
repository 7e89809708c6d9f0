/*
 * Maps four fixed strings to enum constants and back: each constant keeps its string, a static
 * block indexes every constant by it, fromValue reads that index and toString returns the string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageDisplayType {

    @EnumValue(value = "COL")
    COL("COL"),

    @EnumValue(value = "EXP")
    EXP("EXP"),

    @EnumValue(value = "HIDE")
    HIDE("HIDE"),

    @EnumValue(value = "U")
    U("U");

    public static Map<String, HCIMessageDisplayType> constants = new HashMap<>();

    static {
        for (HCIMessageDisplayType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIMessageDisplayType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive: "COL" gives COL, while "col" or null finds no entry and
     * throws IllegalArgumentException.
     */
    public static HCIMessageDisplayType fromValue(String value) {
        HCIMessageDisplayType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
