/*
 * Lists geo feature types with a single constant, TRAFFIC, whose code is "TRAFFIC". A static map
 * built at class initialization lets fromValue turn a code back into the constant, and toString
 * returns the code.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGeoFeatureType
{
    @EnumValue("TRAFFIC")
    TRAFFIC("TRAFFIC");
    public static Map<String, HCIGeoFeatureType> constants = new HashMap<String, HCIGeoFeatureType>();

    static {
        for (HCIGeoFeatureType c: values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    private HCIGeoFeatureType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Any code other than the exact string "TRAFFIC", including "traffic" or null, throws
     * IllegalArgumentException.
     */
    public static HCIGeoFeatureType fromValue(String value) {
        HCIGeoFeatureType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }
}
