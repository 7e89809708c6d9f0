/*
 * Lists five message tag codes. Each constant stores the same string its @EnumValue names, so JSON
 * reading and fromValue agree on spelling. The static map resolves a code and toString returns it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageTagType {
    @EnumValue("RES_GEO_FLY_WEB")
    RES_GEO_FLY_WEB("RES_GEO_FLY_WEB"),
    @EnumValue("RES_GLB")
    RES_GLB("RES_GLB"),
    @EnumValue("RES_JNY")
    RES_JNY("RES_JNY"),
    @EnumValue("RES_LOC")
    RES_LOC("RES_LOC"),
    @EnumValue("RES_LINE")
    RES_LINE("RES_LINE");

    /**
     * values() yields each constant once, so this map ends up with exactly five entries. fromValue
     * throws IllegalArgumentException for any other key, such as a lowercase variant.
     */
    public static Map<String, HCIMessageTagType> constants = new HashMap<>();

    static {
        for (HCIMessageTagType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIMessageTagType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCIMessageTagType fromValue(String value) {
        HCIMessageTagType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
