/*
 * Two data source codes, GS and PSF, each stored with its string value. fromValue maps a string
 * back to its constant and toString returns the string, so fromValue(x.toString()) gives x back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocMatchDataSource {

    @EnumValue("GS")
    GS("GS"),
    @EnumValue("PSF")
    PSF("PSF");
    public final String value;
    public static Map<String, HCILocMatchDataSource> constants = new HashMap<String,HCILocMatchDataSource>();

    static {
        for (HCILocMatchDataSource c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILocMatchDataSource(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Throws IllegalArgumentException carrying the unmatched text for anything but "GS" or "PSF".
     */
    public static HCILocMatchDataSource fromValue(String value) {
        HCILocMatchDataSource constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
