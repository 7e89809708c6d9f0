/*
 * Enumerates eleven location type codes whose string values match their constant names, ranging
 * from one letter, such as A, to three, such as ALL and MCP. The static block indexes them by
 * value for fromValue, and toString writes the same value back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationType {

    @EnumValue("A")
    A("A"),
    @EnumValue("ALL")
    ALL("ALL"),
    @EnumValue("AP")
    AP("AP"),
    @EnumValue("C")
    C("C"),
    @EnumValue("HL")
    HL("HL"),
    @EnumValue("MCP")
    MCP("MCP"),
    @EnumValue("P")
    P("P"),
    @EnumValue("S")
    S("S"),
    @EnumValue("SA")
    SA("SA"),
    @EnumValue("SP")
    SP("SP"),
    @EnumValue("U")
    U("U");

    public final String value;
    public static Map<String, HCILocationType> constants = new HashMap<String, HCILocationType>();

    static {
        for (HCILocationType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matches the whole string: "SA" yields SA, while "sa" or null throws
     * IllegalArgumentException.
     */
    public static HCILocationType fromValue(String value) {
        HCILocationType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
