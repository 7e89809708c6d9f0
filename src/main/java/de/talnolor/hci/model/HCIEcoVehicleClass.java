/*
 * Single-constant enum mapping the server string "MEDIUM" to MEDIUM, with a string lookup map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoVehicleClass {
    @EnumValue("MEDIUM")
    MEDIUM("MEDIUM");

    /**
     * Holds one entry after class initialization: "MEDIUM" to MEDIUM.
     */
    public static Map<String, HCIEcoVehicleClass> constants = new HashMap<>();

    static {
        for (HCIEcoVehicleClass value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIEcoVehicleClass(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Only the exact string "MEDIUM" resolves; every other input, null included, throws
     * IllegalArgumentException.
     */
    public static HCIEcoVehicleClass fromValue(String value) {
        HCIEcoVehicleClass constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
