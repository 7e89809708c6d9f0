/*
 * Defines seven two-letter view mode codes, LI, LO, NI, PO, SB, SI and TI, each stored in value.
 * The static block copies every constant into constants keyed by that value, so fromValue can
 * resolve a code and toString reproduces it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationViewMode {

    @EnumValue("LI")
    LI("LI"),
    @EnumValue("LO")
    LO("LO"),
    @EnumValue("NI")
    NI("NI"),
    @EnumValue("PO")
    PO("PO"),
    @EnumValue("SB")
    SB("SB"),
    @EnumValue("SI")
    SI("SI"),
    @EnumValue("TI")
    TI("TI");

    public final String value;
    public static Map<String, HCILocationViewMode> constants = new HashMap<String, HCILocationViewMode>();

    static {
        for (HCILocationViewMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocationViewMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Unknown or null codes throw IllegalArgumentException instead of returning null, so callers
     * need no null check on the result.
     */
    public static HCILocationViewMode fromValue(String value) {
        HCILocationViewMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
