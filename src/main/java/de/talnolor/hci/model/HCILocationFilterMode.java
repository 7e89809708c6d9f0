/*
 * Enum that converts between the wire codes BIT, EXC and INC and their constants. The static block
 * indexes each constant by its value in constants, fromValue reads that map, and toString returns
 * the value.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationFilterMode {


    @EnumValue("BIT")
    BIT("BIT"),

    @EnumValue("EXC")
    EXC("EXC"),

    @EnumValue("INC")
    INC("INC");
    public final String value;
    public static Map<String, HCILocationFilterMode> constants = new HashMap<String, HCILocationFilterMode>();

    static {
        HCILocationFilterMode[] modes = HCILocationFilterMode.values();
        int count = modes.length;

        for (int i = 0; i < count; ++i) {
            HCILocationFilterMode mode = modes[i];
            // The key is the value string passed to the constructor, so renaming a constant does
            // not change what fromValue accepts.
            constants.put(mode.value, mode);
        }

    }

    private HCILocationFilterMode(String value) {
        this.value = value;
    }

    /**
     * Gets the value related to this enum constant.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationFilterMode fromValue(String value) {
        HCILocationFilterMode constant = constants.get(value);
        // A miss throws instead of returning null, so any code outside these three, such as "inc",
        // raises an exception.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
