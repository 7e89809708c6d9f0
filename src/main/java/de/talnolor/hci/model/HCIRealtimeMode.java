/*
 * Wraps the only mode declared, SERVER_DEFAULT, with a string map for lookups. fromValue returns
 * it only for that exact string and throws IllegalArgumentException for anything else.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Which real-time data a request asks for.
 */
public enum HCIRealtimeMode {
    @EnumValue("SERVER_DEFAULT")
    SERVER_DEFAULT("SERVER_DEFAULT");

    public static Map<String, HCIRealtimeMode> constants = new HashMap<>();

    static {
        for (HCIRealtimeMode value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIRealtimeMode(String value) {
        this.value = value;
    }

    /**
     * Returns the stored string, so concatenation and logging show the same text the JSON carries.
     */
    public String toString() {
        return this.value;
    }

    public static HCIRealtimeMode fromValue(String value) {
        HCIRealtimeMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
