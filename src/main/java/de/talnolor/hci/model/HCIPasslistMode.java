/*
 * Three string-backed modes indexed once in a static map when the enum loads, so fromValue is a
 * single hash lookup and toString returns the stored string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIPasslistMode {

    @EnumValue(value = "ALL")
    ALL("ALL"),

    @EnumValue(value = "IMP")
    IMP("IMP"),

    @EnumValue(value = "OFF")
    OFF("OFF");

    /**
     * Because enum constants are created before this field, the map is filled in the static block
     * rather than from the constructor.
     */
    public static Map<String, HCIPasslistMode> constants = new HashMap<>();

    static {
        for (HCIPasslistMode value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIPasslistMode(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCIPasslistMode fromValue(String value) {
        HCIPasslistMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
