/*
 * Holds load values "1" through "5" plus "avg"; each constant keeps its wire string, and a static
 * map built from values() gives the reverse lookup.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoVehicleLoad {
    @EnumValue("1")
    _1("1"),
    @EnumValue("2")
    _2("2"),
    @EnumValue("3")
    _3("3"),
    @EnumValue("4")
    _4("4"),
    @EnumValue("5")
    _5("5"),
    @EnumValue("avg")
    AVG("avg"),
    ;
    public static Map<String, HCIEcoVehicleLoad> constants = new HashMap<>();
    public final String value;

    HCIEcoVehicleLoad(String value) {
        this.value = value;
    }

    public static HCIEcoVehicleLoad fromValue(String value) {
        HCIEcoVehicleLoad constant = constants.get(value);
        if (constant == null) {
            // fromValue("3") returns _3, while "6" or "_3" are not keys and throw here.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        // Returns the wire string, so _3 prints as "3" instead of its name "_3".
        return this.value;
    }

    static {
        for (HCIEcoVehicleLoad value :
                values()) {
            constants.put(value.value, value);
        }
    }
}
