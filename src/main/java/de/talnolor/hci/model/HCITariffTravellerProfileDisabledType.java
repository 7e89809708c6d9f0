/*
 * Enumerates two disabled-type codes, NH and WH, whose wire strings equal their names. fromValue
 * resolves a string through a static map built once when the class loads, and toString turns a
 * constant back into that string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffTravellerProfileDisabledType {

    @EnumValue("NH")
    NH("NH"),
    @EnumValue("WH")
    WH("WH");
    public final String value;
    public static Map<String, HCITariffTravellerProfileDisabledType> constants = new HashMap<String, HCITariffTravellerProfileDisabledType>();

    static {
        for (HCITariffTravellerProfileDisabledType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffTravellerProfileDisabledType(String value) {
        this.value = value;
    }

    public static HCITariffTravellerProfileDisabledType fromValue(String value) {
        // The match is exact and case-sensitive: "NH" returns NH, while "nh" or null finds no
        // entry and throws.
        HCITariffTravellerProfileDisabledType constant = constants.get(value);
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
