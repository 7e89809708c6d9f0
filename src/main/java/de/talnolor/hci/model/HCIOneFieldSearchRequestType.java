/*
 * Six string-backed constants with a static index from string to constant; fromValue reads the
 * index and toString writes the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIOneFieldSearchRequestType {

    @EnumValue(value = "CON")
    CON("CON"),

    @EnumValue(value = "MAP")
    MAP("MAP"),

    @EnumValue(value = "STB_ARR")
    STB_ARR("STB_ARR"),

    @EnumValue(value = "STB_DEP")
    STB_DEP("STB_DEP"),

    @EnumValue(value = "TS")
    TS("TS"),

    @EnumValue(value = "U")
    U("U");

    /**
     * Filled by the static block after all six constants exist, giving exactly six keys because
     * every string differs.
     */
    public static Map<String, HCIOneFieldSearchRequestType> constants = new HashMap<>();

    static {
        for (HCIOneFieldSearchRequestType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIOneFieldSearchRequestType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * For example "STB_DEP" yields STB_DEP, while "stb_dep" throws IllegalArgumentException
     * carrying that text.
     */
    public static HCIOneFieldSearchRequestType fromValue(String value) {
        HCIOneFieldSearchRequestType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
