/*
 * Maps the three stop-mode strings "ALL", "IMP" and "OFF" to constants through a static map that
 * fromValue reads. toString gives back the string, so toString and fromValue round-trip.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIAffJnyStopMode {

    @EnumValue("ALL")
    ALL("ALL"),

    @EnumValue("IMP")
    IMP("IMP"),

    @EnumValue("OFF")
    OFF("OFF");

    public static Map<String, HCIAffJnyStopMode> constants = new HashMap<String, HCIAffJnyStopMode>();

    static {
        for (HCIAffJnyStopMode c: values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    private HCIAffJnyStopMode(String value) {
        this.value = value;
    }

    public static HCIAffJnyStopMode fromValue(String value) {
        final HCIAffJnyStopMode constant = constants.get(value);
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
