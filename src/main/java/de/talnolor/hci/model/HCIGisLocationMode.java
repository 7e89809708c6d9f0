/*
 * Four location mode codes with string values equal to their names; toString and fromValue convert
 * in both directions through a map built once in the static block.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisLocationMode {

    @EnumValue("ARR")
    ARR("ARR"),
    @EnumValue("DEP")
    DEP("DEP"),
    @EnumValue("UNDEF")
    UNDEF("UNDEF"),
    @EnumValue("VIA")
    VIA("VIA");
    public final String value;
    public static Map<String, HCIGisLocationMode> constants = new HashMap<String, HCIGisLocationMode>();

    static {
        // Keys come from value, not name(), so changing a constant's string changes what fromValue
        // accepts, while valueOf still expects the name.
        for (HCIGisLocationMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisLocationMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIGisLocationMode fromValue(String value) {
        HCIGisLocationMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
