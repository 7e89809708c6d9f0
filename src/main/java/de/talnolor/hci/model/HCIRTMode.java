/*
 * Maps each JSON string to one constant and back. The @EnumValue text, the value field and the map
 * key all hold the same string, so fromValue looks a string up and toString returns it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRTMode {

    @EnumValue("FULL")
    FULL("FULL"),
    @EnumValue("HYBRID")
    HYBRID("HYBRID"),
    @EnumValue("INFOS")
    INFOS("INFOS"),
    @EnumValue("OFF")
    OFF("OFF"),
    @EnumValue("REALTIME")
    REALTIME("REALTIME"),
    @EnumValue("SERVER_DEFAULT")
    SERVER_DEFAULT("SERVER_DEFAULT");
    public final String value;

    HCIRTMode(String v) {
        value = v;
    }

    /**
     * The match is exact and case-sensitive: "HYBRID" gives HYBRID, while "hybrid" or null throws
     * IllegalArgumentException.
     */
    public static HCIRTMode fromValue(String v) {
        if (constants.containsKey(v)) {
            return constants.get(v);
        }
        throw new IllegalArgumentException(v);
    }

    public static Map<String, HCIRTMode> constants = new HashMap<String,HCIRTMode>();

    static {
        for (HCIRTMode c: HCIRTMode.values()) {
            constants.put(c.value, c);
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
