/*
 * Maps the direction codes B, F and FB to enum constants and back through a value map built once
 * when the class loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIDirectionType {

    @EnumValue(value = "B")
    B("B"),
    @EnumValue(value = "F")
    F("F"),
    @EnumValue(value = "FB")
    FB("FB");

    public final String value;
    public static Map<String, HCIDirectionType> constants = new HashMap();

    static {
        for (HCIDirectionType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIDirectionType(String value) {
        this.value = value;
    }

    /**
     * "FB" is its own value, not B plus F, so fromValue("FB") returns FB and any other text, such
     * as "BF", throws IllegalArgumentException.
     */
    public static HCIDirectionType fromValue(String value) {
        HCIDirectionType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }

    @Override
    public String toString() {
        return value;
    }

}
