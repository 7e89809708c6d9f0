/*
 * Enumerates six tariff traveller categories whose wire strings match their names. The static
 * constants map links each string to its constant, toString emits the string, and fromValue
 * reverses it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffTravellerType {

    @EnumValue("ADULT")
    ADULT("ADULT"),
    @EnumValue("CHILD")
    CHILD("CHILD"),
    @EnumValue("DISABLED")
    DISABLED("DISABLED"),
    @EnumValue("GROUP")
    GROUP("GROUP"),
    @EnumValue("SENIOR")
    SENIOR("SENIOR"),
    @EnumValue("YOUTH")
    YOUTH("YOUTH");
    public final String value;
    public static Map<String, HCITariffTravellerType> constants = new HashMap<String, HCITariffTravellerType>();

    static {
        for (HCITariffTravellerType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffTravellerType(String value) {
        this.value = value;
    }

    public static HCITariffTravellerType fromValue(String value) {
        // Any string outside the six names has no entry, including null and names in other casing,
        // so "SENIOR" returns SENIOR while "Senior" throws.
        HCITariffTravellerType constant = constants.get(value);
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
