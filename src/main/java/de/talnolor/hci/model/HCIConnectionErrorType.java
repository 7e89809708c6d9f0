/*
 * Enum of connection states mapped one-to-one to server strings, with a static map for string
 * lookup.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of a reconstructed connection; the app reads it by position (0 expired, 5 warning).
 */
public enum HCIConnectionErrorType {
    @EnumValue("EXPIRED")
    EXPIRED("EXPIRED"),

    @EnumValue("INVALID")
    INVALID("INVALID"),

    @EnumValue("NOT_FOUND")
    NOT_FOUND("NOT_FOUND"),

    @EnumValue("PARTIAL")
    PARTIAL("PARTIAL"),

    @EnumValue("UNKNOWN")
    UNKNOWN("UNKNOWN"),

    @EnumValue("WARN")
    WARN("WARN"),

    @EnumValue("OK")
    OK("OK");

    /**
     * Declared and created before the static block that fills it; Java runs static initializers in
     * text order, so the block finds a ready map.
     */
    public static Map<String, HCIConnectionErrorType> constants = new HashMap<>();

    static {
        for (HCIConnectionErrorType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIConnectionErrorType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "WARN" gives WARN, while "warn", null or any other string
     * throws IllegalArgumentException carrying the input.
     */
    public static HCIConnectionErrorType fromValue(String value) {
        HCIConnectionErrorType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
