/*
 * Declares the single place type UNDEF and converts it to and from its string. fromValue finds it
 * through the map the static initializer fills. Any other string, null included, raises
 * IllegalArgumentException with that string as the message.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMCPPlaceType {
    @EnumValue("UNDEF")
    UNDEF("UNDEF");

    public static Map<String, HCIMCPPlaceType> constants = new HashMap<>();

    static {
        for (HCIMCPPlaceType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIMCPPlaceType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCIMCPPlaceType fromValue(String value) {
        HCIMCPPlaceType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
