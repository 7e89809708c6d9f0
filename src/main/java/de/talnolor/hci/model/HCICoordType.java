/*
 * Maps each coordinate-type text used in JSON to an enum constant and back, using a lookup table
 * built once when the class loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCICoordType {

    @EnumValue(value = "HAFASGEO")
    HAFASGEO("HAFASGEO"),
    @EnumValue(value = "PLANAR")
    PLANAR("PLANAR"),
    @EnumValue(value = "WGS84")
    WGS_84("WGS84");

    public final String value;
    public static Map<String, HCICoordType> constants = new HashMap();

    static {
        for (HCICoordType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCICoordType(String value) {
        this.value = value;
    }

    /**
     * Matches only the exact stored value, and throws IllegalArgumentException with the input as
     * its message when nothing matches, including null.
     */
    public static HCICoordType fromValue(String value) {
        HCICoordType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }

    @Override
    public String toString() {
        return value;
    }

}
