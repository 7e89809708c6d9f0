/*
 * Nine orientation codes map one-to-one to enum constants named after them; the static map built
 * at class load lets fromValue resolve a code, and toString hands the code back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisOrientation {

    @EnumValue("E")
    E("E"),
    @EnumValue("N")
    N("N"),
    @EnumValue("NE")
    NE("NE"),
    @EnumValue("NW")
    NW("NW"),
    @EnumValue("S")
    S("S"),
    @EnumValue("SE")
    SE("SE"),
    @EnumValue("SW")
    SW("SW"),
    @EnumValue("U")
    U("U"),
    @EnumValue("W")
    W("W");
    public final String value;
    public static Map<String, HCIGisOrientation> constants = new HashMap<String, HCIGisOrientation>();

    static {
        for (HCIGisOrientation c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisOrientation(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Returns the shared constant, so callers may compare with ==; an unmatched code, including
     * null, raises IllegalArgumentException carrying that code.
     */
    public static HCIGisOrientation fromValue(String value) {
        HCIGisOrientation constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
