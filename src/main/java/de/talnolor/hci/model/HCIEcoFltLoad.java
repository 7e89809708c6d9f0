/*
 * Maps the wire strings "avg" and "full" to constants and back; the static block fills the lookup
 * map from values() so that fromValue can find each constant by its string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoFltLoad {
    @EnumValue("avg")
    AVG("avg"),
    @EnumValue("full")
    FULL("full"),
    ;
    public static Map<String, HCIEcoFltLoad> constants = new HashMap<>();
    public final String value;

    HCIEcoFltLoad(String value) {
        this.value = value;
    }

    public static HCIEcoFltLoad fromValue(String value) {
        HCIEcoFltLoad constant = constants.get(value);
        if (constant == null) {
            // Lookup is exact, so "FULL", "Avg" or null are not keys and throw with that input as
            // the message.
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
        for (HCIEcoFltLoad value :
                values()) {
            constants.put(value.value, value);
        }
    }
}
