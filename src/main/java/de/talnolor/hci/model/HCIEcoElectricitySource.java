/*
 * Maps the lower-case electricity source codes to enum constants and back through a static value
 * map built once when the class loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoElectricitySource {

    @EnumValue(value = "eur")
    EUR("eur"),
    @EnumValue(value = "nor")
    NOR("nor"),
    @EnumValue(value = "std")
    STD("std");

    public final String value;
    public static Map<String, HCIEcoElectricitySource> constants = new HashMap();

    static {
        for (HCIEcoElectricitySource c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIEcoElectricitySource(String value) {
        this.value = value;
    }

    /**
     * Matching is case-sensitive on the stored value, so "std" returns STD but "STD" or null
     * throws IllegalArgumentException with the input as its message.
     */
    public static HCIEcoElectricitySource fromValue(String value) {
        HCIEcoElectricitySource constant = constants.get(value);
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
