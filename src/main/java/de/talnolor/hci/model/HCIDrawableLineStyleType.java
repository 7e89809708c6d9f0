/*
 * Lists the four line patterns a drawable line style can use and converts between their JSON text
 * and constants through a static value map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIDrawableLineStyleType {

    @EnumValue(value = "DASH")
    DASH("DASH"),
    @EnumValue(value = "DOT")
    DOT("DOT"),
    @EnumValue(value = "GAP")
    GAP("GAP"),
    @EnumValue(value = "SOLID")
    SOLID("SOLID");

    public final String value;
    /**
     * Filled by the static block below once every constant exists; fromValue reads it on each
     * call.
     */
    public static Map<String, HCIDrawableLineStyleType> constants = new HashMap();

    static {
        for (HCIDrawableLineStyleType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIDrawableLineStyleType(String value) {
        this.value = value;
    }

    /**
     * Exact match only: "DOT" returns DOT, while "dot" or an unknown pattern throws
     * IllegalArgumentException naming the input.
     */
    public static HCIDrawableLineStyleType fromValue(String value) {
        HCIDrawableLineStyleType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }

    @Override
    public String toString() {
        return value;
    }

}
