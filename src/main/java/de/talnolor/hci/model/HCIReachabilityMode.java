/*
 * Two-constant enum whose value strings "IV" and "PT" are read and written as JSON. fromValue
 * finds a constant through the constants map, and toString gives the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReachabilityMode {

    @EnumValue("IV")
    IV("IV"),
    @EnumValue("PT")
    PT("PT");
    public final String value;

    HCIReachabilityMode(String v) {
        value = v;
    }

    /**
     * Any string other than "IV" or "PT" throws IllegalArgumentException carrying that string.
     */
    public static HCIReachabilityMode fromValue(String v) {
        if (constants.containsKey(v)) {
            return constants.get(v);
        }
        throw new IllegalArgumentException(v);
    }

    public static Map<String, HCIReachabilityMode> constants = new HashMap<String,HCIReachabilityMode>();

    static {
        for (HCIReachabilityMode c: HCIReachabilityMode.values()) {
            constants.put(c.value, c);
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
