/*
 * Maps the four anti-via status strings to constants of the same name. fromValue looks them up in
 * a static map and toString returns the string, so the two invert each other.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIAntiViaStatus {

    @EnumValue("NCAVM")
    NCAVM("NCAVM"),
    @EnumValue("NCAVO")
    NCAVO("NCAVO"),
    @EnumValue("NPAVM")
    NPAVM("NPAVM"),
    @EnumValue("NPAVO")
    NPAVO("NPAVO");

    public static Map<String, HCIAntiViaStatus> constants = new HashMap<String, HCIAntiViaStatus>();

    static {
        for (HCIAntiViaStatus c: values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    private HCIAntiViaStatus(String value) {
        this.value = value;
    }

    /**
     * Any string outside the four, null included, throws IllegalArgumentException rather than
     * returning null.
     */
    public static HCIAntiViaStatus fromValue(String value) {
        final HCIAntiViaStatus constant = constants.get(value);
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
