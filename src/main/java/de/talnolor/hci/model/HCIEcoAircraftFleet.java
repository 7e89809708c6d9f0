/*
 * Maps the lower-case aircraft fleet codes "avg" and "modern" to enum constants and back through a
 * static value map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoAircraftFleet {

    @EnumValue(value = "avg")
    AVG("avg"),
    @EnumValue(value = "modern")
    MODERN("modern");

    public final String value;
    public static Map<String, HCIEcoAircraftFleet> constants = new HashMap();

    static {
        for (HCIEcoAircraftFleet c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIEcoAircraftFleet(String value) {
        this.value = value;
    }

    /**
     * The lookup uses the lower-case value, not the constant name: fromValue("avg") returns AVG,
     * while fromValue("AVG") throws IllegalArgumentException.
     */
    public static HCIEcoAircraftFleet fromValue(String value) {
        HCIEcoAircraftFleet constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }

    /**
     * Returns the lower-case value, so text written through toString can be read back with
     * fromValue.
     */
    @Override
    public String toString() {
        return value;
    }

}
