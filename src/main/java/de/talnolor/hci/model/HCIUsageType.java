/*
 * Enum of six single-letter constants, O, P, R, S, T and U, each holding its own name as value.
 * toString and fromValue convert between constant and value in both directions.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIUsageType {
    @EnumValue("O")
    O("O"),
    @EnumValue("P")
    P("P"),
    @EnumValue("R")
    R("R"),
    @EnumValue("S")
    S("S"),
    @EnumValue("T")
    T("T"),
    @EnumValue("U")
    U("U");
    public final String value;
    /**
     * Populated by the static loop once per constant. Since all value strings differ, no entry
     * overwrites another.
     */
    public static Map<String, HCIUsageType> constants = new HashMap<String, HCIUsageType>();

    static {
        for (HCIUsageType c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIUsageType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Case-sensitive: "S" returns S, while "s", "" or null throw IllegalArgumentException carrying
     * the input.
     */
    public static HCIUsageType fromValue(String value) {
        HCIUsageType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
