package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Controls whether a route match needs separate entry and exit regions.
 */
public enum HCIHimMatchEntryExitMode {

    /**
     * The external IDs XID must be non-numeric, moreover, there must be both entry and exit semantic regions
     *
     */
    @EnumValue("INOUT")
    INOUT("INOUT"),
    /**
     * No entry/exit restriction(any semantic region can be the end IDs)
     *
     */
    @EnumValue("NONE")
    NONE("NONE");

    public final String value;
    /**
     * Public mutable map filled at class load. It drives fromValue.
     */
    public static Map<String, HCIHimMatchEntryExitMode> constants = new HashMap<String, HCIHimMatchEntryExitMode>();

    static {
        for (HCIHimMatchEntryExitMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimMatchEntryExitMode(String value) {
        this.value = value;
    }

    /**
     * Only "INOUT" and "NONE" are accepted. Anything else, or null, throws
     * IllegalArgumentException.
     */
    public static HCIHimMatchEntryExitMode fromValue(String value) {
        HCIHimMatchEntryExitMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return value;
    }

}
