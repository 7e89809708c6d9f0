/*
 * Maps the strings INTERVAL and START to enum constants via a table filled once at class load;
 * fromValue looks strings up there and toString returns them unchanged.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchTrainMatchMode {

    @EnumValue("INTERVAL")
    INTERVAL("INTERVAL"),
    @EnumValue("START")
    START("START");
    public static Map<String, HCIHimMatchTrainMatchMode> constants = new HashMap<String,
            HCIHimMatchTrainMatchMode>();

    static {
        // Runs after the map's declaration above, as static initialization order requires; with
        // the map declared below this block, it would still be null here.
        for (HCIHimMatchTrainMatchMode c : values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    HCIHimMatchTrainMatchMode(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, so "start" or null finds no entry and throws
     * IllegalArgumentException with the given string as its message.
     */
    public static HCIHimMatchTrainMatchMode fromValue(String value) {
        HCIHimMatchTrainMatchMode constant = constants.get(value);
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
