/*
 * Enum with an empty constant list; the static block loops zero times and the constructor is never
 * called.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGuiElementType {
;

    /**
     * Stays empty for the life of the class.
     */
    public static Map<String, HCIGuiElementType> constants = new HashMap<>();

    static {
        for (HCIGuiElementType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIGuiElementType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Always throws IllegalArgumentException, since the map holds no key that could match.
     */
    public static HCIGuiElementType fromValue(String value) {
        HCIGuiElementType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
