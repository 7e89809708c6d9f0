/*
 * Eleven constants, each holding a string equal to its own name, indexed in a static map that
 * fromValue reads and toString mirrors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIPlatformType {

    @EnumValue(value = "CI")
    CI("CI"),

    @EnumValue(value = "CO")
    CO("CO"),

    @EnumValue(value = "FL")
    FL("FL"),

    @EnumValue(value = "GA")
    GA("GA"),

    @EnumValue(value = "H")
    H("H"),

    @EnumValue(value = "PI")
    PI("PI"),

    @EnumValue(value = "PL")
    PL("PL"),

    @EnumValue(value = "SL")
    SL("SL"),

    @EnumValue(value = "ST")
    ST("ST"),

    @EnumValue(value = "U")
    U("U"),

    @EnumValue(value = "X")
    X("X");

    /**
     * Holds eleven entries, one per constant, since every string is distinct.
     */
    public static Map<String, HCIPlatformType> constants = new HashMap<>();

    static {
        for (HCIPlatformType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIPlatformType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Returns the constant for an exact string such as "PL"; lower-case, unknown or null input
     * throws IllegalArgumentException with the argument as its message.
     */
    public static HCIPlatformType fromValue(String value) {
        HCIPlatformType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
