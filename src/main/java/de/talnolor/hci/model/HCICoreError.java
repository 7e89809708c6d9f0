/*
 * Lists the core error codes that can appear in JSON and converts between their text and enum
 * constants. A static map from each constant's value to the constant is filled when the class
 * loads; fromValue reads that map, and toString returns the same value, so a value turned into
 * text and read back gives the same constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCICoreError {

    @EnumValue(value = "AUTH")
    AUTH("AUTH"),
    @EnumValue(value = "CLIENTVERSION")
    CLIENTVERSION("CLIENTVERSION"),
    @EnumValue(value = "ERROR")
    ERROR("ERROR"),
    @EnumValue(value = "GRAPH")
    GRAPH("GRAPH"),
    @EnumValue(value = "HAMM")
    HAMM("HAMM"),
    @EnumValue(value = "HAMM_LOAD")
    HAMM_LOAD("HAMM_LOAD"),
    @EnumValue(value = "MEMORY")
    MEMORY("MEMORY"),
    @EnumValue(value = "NULLPTR")
    NULLPTR("NULLPTR"),
    @EnumValue(value = "OK")
    OK("OK"),
    @EnumValue(value = "PARSE")
    PARSE("PARSE"),
    @EnumValue(value = "SUB_GRAPH")
    SUB_GRAPH("SUB_GRAPH"),
    @EnumValue(value = "VERSION")
    VERSION("VERSION"),
    @EnumValue(value = "VIEW")
    VIEW("VIEW"),
    @EnumValue(value = "WRITE")
    WRITE("WRITE");

    public final String value;
    /**
     * This public static map is shared by every caller of fromValue, and anything that changes it
     * also changes how codes are matched.
     */
    public static Map<String, HCICoreError> constants = new HashMap();

    static {
        // The map is filled here rather than in the constructor because Java builds enum constants
        // before it sets static fields, so the map would still be null inside the constructor.
        for (HCICoreError c : values()) {
            constants.put(c.value, c);
        }
    }

    HCICoreError(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive: "OK" returns OK, but "ok" or null throws
     * IllegalArgumentException.
     */
    public static HCICoreError fromValue(String value) {
        HCICoreError constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }

    /**
     * Returns the code text, not the constant name; the two only match here because each constant
     * is named after its value.
     */
    @Override
    public String toString() {
        return value;
    }

}
