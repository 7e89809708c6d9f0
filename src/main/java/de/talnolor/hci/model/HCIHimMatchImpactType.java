/*
 * Defines three impact types, each holding the identical string used in JSON, with a static map
 * that lets fromValue turn a string back into its constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchImpactType {

    @EnumValue("AFFECTED_SECTION")
    AFFECTED_SECTION("AFFECTED_SECTION"),
    @EnumValue("END_OF_ROUTE")
    END_OF_ROUTE("END_OF_ROUTE"),
    @EnumValue("NONE")
    NONE("NONE");

    public final String value;
    /**
     * The static block below fills this map once the constants exist; fromValue reads only this
     * map, so a string that is not here cannot be parsed.
     */
    public static Map<String, HCIHimMatchImpactType> constants = new HashMap<String, HCIHimMatchImpactType>();

    static {
        for (HCIHimMatchImpactType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimMatchImpactType(String value) {
        this.value = value;
    }

    public static HCIHimMatchImpactType fromValue(String value) {
        HCIHimMatchImpactType constant = constants.get(value);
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
