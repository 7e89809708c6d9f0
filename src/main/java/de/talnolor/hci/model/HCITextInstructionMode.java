/*
 * Enumerates four text instruction modes, ADD, ADD_AFT, ADD_BRF and RPLC, whose wire strings equal
 * their names. fromValue looks strings up in a static map, and toString returns the string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITextInstructionMode {

    @EnumValue("ADD")
    ADD("ADD"),
    @EnumValue("ADD_AFT")
    ADD_AFT("ADD_AFT"),
    @EnumValue("ADD_BRF")
    ADD_BRF("ADD_BRF"),
    @EnumValue("RPLC")
    RPLC("RPLC");
    public final String value;
    public static Map<String, HCITextInstructionMode> constants = new HashMap<String, HCITextInstructionMode>();

    static {
        for (HCITextInstructionMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITextInstructionMode(String value) {
        this.value = value;
    }

    public static HCITextInstructionMode fromValue(String value) {
        // Only the four exact strings resolve: "ADD_AFT" returns ADD_AFT, while "add" or null
        // throws IllegalArgumentException.
        HCITextInstructionMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return this.value;
    }

}
