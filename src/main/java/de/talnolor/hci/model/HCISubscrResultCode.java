/*
 * Maps the three text codes ERROR, INCOMP and OK to enum constants and back, and toString returns
 * each constant's text.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrResultCode {

    @EnumValue("ERROR")
    ERROR("ERROR"),
    @EnumValue("INCOMP")
    INCOMP("INCOMP"),
    @EnumValue("OK")
    OK("OK");
    public final String value;
    /**
     * Filled once in the static block after all constants exist, keyed by each constant's value
     * string.
     */
    public static Map<String, HCISubscrResultCode> constants = new HashMap<String, HCISubscrResultCode>();

    static {
        for (HCISubscrResultCode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrResultCode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive. For example, fromValue("OK") returns OK, while "ok",
     * an unknown string or null finds no entry and throws IllegalArgumentException with that input
     * as its message.
     */
    public static HCISubscrResultCode fromValue(String value) {
        HCISubscrResultCode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
