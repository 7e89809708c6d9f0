/*
 * Enum of the three codes G, OH and S, each constant's value equal to its name; the static block
 * fills constants after every constant is built, and fromValue throws IllegalArgumentException
 * carrying the input for any code absent from that map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGridContentType {

    @EnumValue("G") G("G"),
    @EnumValue("OH") OH("OH"),
    @EnumValue("S") S("S");
    public final String value;
    public static Map<String, HCIGridContentType> constants = new HashMap<String, HCIGridContentType>();

    static {
        for (HCIGridContentType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGridContentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIGridContentType fromValue(String value) {
        HCIGridContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
