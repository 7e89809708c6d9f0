/*
 * Maps the four one-letter codes B, F, T and U to enum constants, each constant's value equal to
 * its name; fromValue parses a code through a static lookup map and toString gives the code back,
 * so fromValue(c.toString()) returns c for every constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisRouteMode {

    @EnumValue("B") B("B"),
    @EnumValue("F") F("F"),
    @EnumValue("T") T("T"),
    @EnumValue("U") U("U");
    public final String value;
    public static Map<String, HCIGisRouteMode> constants = new HashMap<String, HCIGisRouteMode>();

    static {
        for (HCIGisRouteMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisRouteMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIGisRouteMode fromValue(String value) {
        HCIGisRouteMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
