/*
 * Five filter type codes, each string identical to its constant name, registered by value in a
 * shared map at class initialization so fromValue can resolve received strings.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisFilterType {

    @EnumValue("M")
    M("M"),
    @EnumValue("P")
    P("P"),
    @EnumValue("PRM_NONE")
    PRM_NONE("PRM_NONE"),
    @EnumValue("PRM_PRESELECT")
    PRM_PRESELECT("PRM_PRESELECT"),
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCIGisFilterType> constants = new HashMap<String, HCIGisFilterType>();

    static {
        for (HCIGisFilterType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisFilterType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Example: fromValue("PRM_NONE") returns PRM_NONE, while fromValue("prm_none") or null throws
     * IllegalArgumentException whose message is the rejected text.
     */
    public static HCIGisFilterType fromValue(String value) {
        HCIGisFilterType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
