/*
 * Enumerates five one-letter traveller profile type codes, B, E, K, R and S. toString writes each
 * constant as its own name, and fromValue parses a name back through the static lookup map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffTravellerProfileType {

    @EnumValue("B")
    B("B"),
    @EnumValue("E")
    E("E"),
    @EnumValue("K")
    K("K"),
    @EnumValue("R")
    R("R"),
    @EnumValue("S")
    S("S");
    public final String value;
    public static Map<String, HCITariffTravellerProfileType> constants = new HashMap<String, HCITariffTravellerProfileType>();

    static {
        // The static block runs after all five constants are built, so values() here returns every
        // one of them.
        for (HCITariffTravellerProfileType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffTravellerProfileType(String value) {
        this.value = value;
    }

    public static HCITariffTravellerProfileType fromValue(String value) {
        HCITariffTravellerProfileType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return this.value;
    }

}
