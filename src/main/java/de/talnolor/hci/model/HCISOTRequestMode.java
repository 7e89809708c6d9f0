/*
 * Enumerates the seven request-mode codes of the JSON model, each constant holding an identical
 * string; a static map built at class load backs fromValue, and toString returns the string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISOTRequestMode {

    @EnumValue("FROM_RECONSTRUCTION_VIA_EXTERNAL_DATA")
    FROM_RECONSTRUCTION_VIA_EXTERNAL_DATA("FROM_RECONSTRUCTION_VIA_EXTERNAL_DATA"),

    @EnumValue("FROM_RECONSTRUCTION_VIA_JOURNEYHANDLE")
    FROM_RECONSTRUCTION_VIA_JOURNEYHANDLE("FROM_RECONSTRUCTION_VIA_JOURNEYHANDLE"),

    @EnumValue("FROM_RECONSTRUCTION_VIA_SPOOL")
    FROM_RECONSTRUCTION_VIA_SPOOL("FROM_RECONSTRUCTION_VIA_SPOOL"),

    @EnumValue("FROM_SOTCONTEXT")
    FROM_SOTCONTEXT("FROM_SOTCONTEXT"),

    @EnumValue("NONE")
    NONE("NONE"),

    @EnumValue("STOP_TO_STOP")
    STOP_TO_STOP("STOP_TO_STOP"),

    /**
     * HCISOTContext starts reqMode at this constant.
     */
    @EnumValue("UNKNOWN")
    UNKNOWN("UNKNOWN");

    public final String value;
    public static Map<String, HCISOTRequestMode> constants = new HashMap<>();

    static {
        for (HCISOTRequestMode c: values()) {
            constants.put(c.value, c);
        }
    }

    HCISOTRequestMode(String value) {
        this.value = value;
    }

    /**
     * Unknown or null input throws IllegalArgumentException whose message is the input; no
     * fallback such as UNKNOWN is substituted.
     */
    public static HCISOTRequestMode fromValue(String value) {
        HCISOTRequestMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        // Since each value equals its constant name, the result matches name().
        return this.value;
    }

}
