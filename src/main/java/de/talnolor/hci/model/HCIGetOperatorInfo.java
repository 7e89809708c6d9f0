/*
 * Maps each of three string codes to an enum constant and back: the static block indexes constants
 * by value, toString returns that value, and fromValue looks it up, so fromValue(x.toString())
 * returns x for every constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGetOperatorInfo {

    /**
     * Returns BasicOperatorInfo element
     */
    @EnumValue("BASIC")
    BASIC("BASIC"),
    /**
     * Returns Operator with admin information
     */
    @EnumValue("INCLUDE_ADMIN")
    INCLUDE_ADMIN("INCLUDE_ADMIN"),
    /**
     * No Information
     */
    @EnumValue("NONE")
    NONE("NONE");
    public final String value;
    public static Map<String, HCIGetOperatorInfo> constants = new HashMap<String, HCIGetOperatorInfo>();

    static {
        for (HCIGetOperatorInfo c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGetOperatorInfo(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive; null or an unknown code such as "basic" throws
     * IllegalArgumentException instead of returning null.
     */
    public static HCIGetOperatorInfo fromValue(String value) {
        HCIGetOperatorInfo constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
