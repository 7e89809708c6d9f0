/*
 * Two graph type codes, RT_CORRIDOR and RT_GRAPH, convertible both ways between constant and
 * string: toString yields the value and fromValue looks it up in the shared constants map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocGraphType {

    @EnumValue("RT_CORRIDOR")
    RT_CORRIDOR("RT_CORRIDOR"),
    @EnumValue("RT_GRAPH")
    RT_GRAPH("RT_GRAPH");
    public final String value;
    public static Map<String, HCILocGraphType> constants = new HashMap<String,HCILocGraphType>();

    static {
        for (HCILocGraphType c: values()) {
            constants.put(c.value, c);
        }
    }

    /**
     * Runs once per constant during class initialisation, before the static block reads value to
     * key the map.
     */
    private HCILocGraphType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocGraphType fromValue(String value) {
        HCILocGraphType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
