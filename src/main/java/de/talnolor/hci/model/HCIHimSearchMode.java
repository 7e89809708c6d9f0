/*
 * Maps the strings MATCH, NOMATCH and TFMATCH to enum constants through a lookup map built once
 * when the class loads; fromValue reads from it and toString gives the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimSearchMode {

    @EnumValue("MATCH")
    MATCH("MATCH"),

    /**
     * Kein Match durchführen
     */
    @EnumValue("NOMATCH")
    NOMATCH("NOMATCH"),

    @EnumValue("TFMATCH")
    TFMATCH("TFMATCH");
    /**
     * Keyed by each constant's value string and filled by the static block below, which must
     * follow this declaration so the map exists when the loop runs.
     */
    public static Map<String, HCIHimSearchMode> constants = new HashMap<String, HCIHimSearchMode>()
            ;

    static {
        for (HCIHimSearchMode c : values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    HCIHimSearchMode(String value) {
        this.value = value;
    }

    /**
     * Unknown strings, wrong case and null all miss the map and throw IllegalArgumentException
     * holding the input.
     */
    public static HCIHimSearchMode fromValue(String value) {
        HCIHimSearchMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
