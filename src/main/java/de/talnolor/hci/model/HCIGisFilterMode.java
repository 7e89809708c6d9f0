/*
 * Six string codes for a filter mode, each equal to its constant's name, indexed by value in a
 * static map that fromValue reads and toString mirrors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisFilterMode {

    @EnumValue("B")
    B("B"),
    @EnumValue("F")
    F("F"),
    @EnumValue("FB")
    FB("FB"),
    @EnumValue("FBT")
    FBT("FBT"),
    @EnumValue("T")
    T("T"),
    @EnumValue("U")
    U("U");
    public final String value;
    /**
     * The map is declared before the static block so it exists when the block fills it; the enum
     * constants are created before both.
     */
    public static Map<String, HCIGisFilterMode> constants = new HashMap<String, HCIGisFilterMode>();

    static {
        for (HCIGisFilterMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisFilterMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIGisFilterMode fromValue(String value) {
        HCIGisFilterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
