/*
 * Pairs each constant with its wire string "avg" or "full"; toString returns that string, and
 * fromValue reverses it through the map built in the static block.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoPTLoad {
    @EnumValue("avg")
    AVG("avg"),
    @EnumValue("full")
    FULL("full"),
    ;
    public static Map<String, HCIEcoPTLoad> constants = new HashMap<>();
    public final String value;

    HCIEcoPTLoad(String value) {
        this.value = value;
    }

    public static HCIEcoPTLoad fromValue(String value) {
        HCIEcoPTLoad constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

    static {
        // Runs after the map field is created, because static initializers execute in textual
        // order once the enum constants exist.
        for (HCIEcoPTLoad value :
                values()) {
            constants.put(value.value, value);
        }
    }
}
