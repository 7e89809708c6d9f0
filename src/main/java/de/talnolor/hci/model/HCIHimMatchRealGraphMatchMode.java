/*
 * Maps the wire strings OFF, ON and PLAN_REGION to enum constants through a lookup table built
 * once when the class loads; fromValue reads that table and toString gives the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchRealGraphMatchMode {

    @EnumValue("OFF")
    OFF("OFF"),

    @EnumValue("ON")
    ON("ON"),

    @EnumValue("PLAN_REGION")
    PLAN_REGION("PLAN_REGION");

    public static Map<String, HCIHimMatchRealGraphMatchMode> constants =
            new HashMap<String, HCIHimMatchRealGraphMatchMode>();

    static {
        // The loop must stay below the map's declaration, since static initializers run in source
        // order and the map would still be null otherwise.
        for (HCIHimMatchRealGraphMatchMode c : values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    HCIHimMatchRealGraphMatchMode(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact; an unknown string, a lower-case "on" or null finds no entry and throws
     * IllegalArgumentException carrying that input as its message.
     */
    public static HCIHimMatchRealGraphMatchMode fromValue(String value) {
        HCIHimMatchRealGraphMatchMode constant = constants.get(value);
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
