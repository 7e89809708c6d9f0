/*
 * Enum with one constant, GAS_CONV, tied to the same server string and resolvable by string
 * lookup.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoVehicleEngine {
    @EnumValue("GAS_CONV")
    GAS_CONV("GAS_CONV");

    public static Map<String, HCIEcoVehicleEngine> constants = new HashMap<>();

    static {
        for (HCIEcoVehicleEngine value: values()) {
            constants.put(value.value, value);
        }
    }

    /**
     * The wire string; toString returns it, so printing the constant gives "GAS_CONV".
     */
    public final String value;

    private HCIEcoVehicleEngine(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Any input but "GAS_CONV" misses the map and throws IllegalArgumentException with that input
     * as its message.
     */
    public static HCIEcoVehicleEngine fromValue(String value) {
        HCIEcoVehicleEngine constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
