/*
 * Selects how a filter group's route filters combine: INTERSECTION requires every filter, UNION
 * any one, and HCIHimMatchFilterGroup starts with UNION. Each constant's string maps back through
 * fromValue, which rejects anything else.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchFilterGroupCombineMode {

    /**
     * Routes must fulfill all filters.
     *
     */
    @EnumValue("INTERSECTION")
    INTERSECTION("INTERSECTION"),
    /**
     * Routes may fulfill any filter.
     *
     */
    @EnumValue("UNION")
    UNION("UNION");

    public final String value;
    public static Map<String, HCIHimMatchFilterGroupCombineMode> constants = new HashMap<String, HCIHimMatchFilterGroupCombineMode>();

    static {
        for (HCIHimMatchFilterGroupCombineMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimMatchFilterGroupCombineMode(String value) {
        this.value = value;
    }

    /**
     * The match is exact, so "union" in lower case throws IllegalArgumentException, just like an
     * unknown value.
     */
    public static HCIHimMatchFilterGroupCombineMode fromValue(String value) {
        HCIHimMatchFilterGroupCombineMode constant = constants.get(value);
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
