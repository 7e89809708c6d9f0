/*
 * Enumerates the seventeen mode codes of the JSON model, pairing each constant with an identical
 * string. A static map filled once at class load, after every constant exists, lets fromValue
 * resolve a string to its constant, and toString writes the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISOTMode {

    @EnumValue("AT_CHANGE_STOP")
    AT_CHANGE_STOP("AT_CHANGE_STOP"),

    @EnumValue("AT_CORRECTION_POINT")
    AT_CORRECTION_POINT("AT_CORRECTION_POINT"),

    @EnumValue("AT_DESTINATION")
    AT_DESTINATION("AT_DESTINATION"),

    @EnumValue("AT_LAST_USABLE_STOP")
    AT_LAST_USABLE_STOP("AT_LAST_USABLE_STOP"),

    @EnumValue("AT_PASSED_STOP")
    AT_PASSED_STOP("AT_PASSED_STOP"),

    @EnumValue("BEFORE_TRAVEL")
    BEFORE_TRAVEL("BEFORE_TRAVEL"),

    @EnumValue("CHECK_COMPLETE_TRAIN")
    CHECK_COMPLETE_TRAIN("CHECK_COMPLETE_TRAIN"),

    @EnumValue("ERROR")
    ERROR("ERROR"),

    @EnumValue("ERROR_IN_RECONSTRUCTION")
    ERROR_IN_RECONSTRUCTION("ERROR_IN_RECONSTRUCTION"),

    @EnumValue("ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION")
    ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION("ERROR_SEARCH_FROM_TRAIN_AT_DESTINATION"),

    @EnumValue("ERROR_SEARCH_FROM_TRAIN_BEFORE_START")
    ERROR_SEARCH_FROM_TRAIN_BEFORE_START("ERROR_SEARCH_FROM_TRAIN_BEFORE_START"),

    @EnumValue("ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION")
    ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION("ERROR_SEARCH_FROM_TRAIN_NO_TIME_AT_ARRIVAL_STATION"),

    @EnumValue("ERROR_TRAIN_CANCELLED")
    ERROR_TRAIN_CANCELLED("ERROR_TRAIN_CANCELLED"),

    @EnumValue("FROM_START")
    FROM_START("FROM_START"),

    @EnumValue("IN_TRAIN")
    IN_TRAIN("IN_TRAIN"),

    @EnumValue("TO_BE_DEFINED_IN_SERVER")
    TO_BE_DEFINED_IN_SERVER("TO_BE_DEFINED_IN_SERVER"),

    /**
     * HCISOTContext uses this constant as the initial locMode.
     */
    @EnumValue("UNKNOWN")
    UNKNOWN("UNKNOWN");

    public final String value;
    public static Map<String, HCISOTMode> constants = new HashMap<>();

    static {
        // Registration runs here rather than in the constructor because an enum constructor cannot
        // reference a non-constant static field; by this point constants is already initialised,
        // being declared above.
        for (HCISOTMode c: values()) {
            constants.put(c.value, c);
        }
    }

    HCISOTMode(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact and case-sensitive: fromValue("ERROR") returns ERROR, while "error" or null
     * throws IllegalArgumentException.
     */
    public static HCISOTMode fromValue(String value) {
        HCISOTMode constant = constants.get(value);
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

}
