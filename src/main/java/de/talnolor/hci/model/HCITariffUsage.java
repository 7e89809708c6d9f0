/*
 * Enumerates the two tariff usage values, ONEWAY and RETURN. A string-to-constant table built at
 * class load lets fromValue parse them, and toString writes them back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffUsage {

    @EnumValue("ONEWAY")
    ONEWAY("ONEWAY"),
    @EnumValue("RETURN")
    RETURN("RETURN");
    public final String value;
    public static Map<String, HCITariffUsage> constants = new HashMap<String, HCITariffUsage>();

    static {
        for (HCITariffUsage c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffUsage(String value) {
        this.value = value;
    }

    public static HCITariffUsage fromValue(String value) {
        HCITariffUsage constant = constants.get(value);
        if (constant == null) {
            // The exception message is the rejected input itself; for example, "ROUND" gives the
            // message "ROUND".
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return this.value;
    }

}
