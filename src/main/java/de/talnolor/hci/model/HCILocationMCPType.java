/*
 * Enum over the codes A, P, U and V. The static block registers each constant in constants under
 * its value, so fromValue can turn a wire code back into a constant, while toString emits the
 * code.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationMCPType {


    @EnumValue("A")
    A("A"),

    @EnumValue("P")
    P("P"),

    @EnumValue("U")
    U("U"),

    @EnumValue("V")
    V("V");
    public final String value;
    public static Map<String, HCILocationMCPType> constants = new HashMap<String, HCILocationMCPType>();

    static {
        HCILocationMCPType[] types = HCILocationMCPType.values();
        int count = types.length;

        for (int i = 0; i < count; ++i) {
            HCILocationMCPType type = types[i];
            // put replaces the entry for a repeated key, so two constants sharing one value would
            // leave only the later one in the map.
            constants.put(type.value, type);
        }

    }

    private HCILocationMCPType(String value) {
        this.value = value;
    }

    /**
     * Gets the value related to this enum constant.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationMCPType fromValue(String value) {
        HCILocationMCPType constant = constants.get(value);
        // Lookup is case-sensitive: "p" finds no entry and throws, while "P" returns P.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
