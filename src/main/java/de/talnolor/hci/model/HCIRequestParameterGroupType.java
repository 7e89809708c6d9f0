/*
 * Two-constant enum, BAIM and HIDDEN, in which each constant stores its code string; the static
 * constants map resolves a code back to its constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRequestParameterGroupType {

    @EnumValue("BAIM")
    BAIM("BAIM"),

    @EnumValue("HIDDEN")
    HIDDEN("HIDDEN");

    public final String value;
    public static Map<String, HCIRequestParameterGroupType> constants = new HashMap<String, HCIRequestParameterGroupType>();

    static {
        for (HCIRequestParameterGroupType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIRequestParameterGroupType(String value) {
        this.value = value;
    }

    /**
     * Any string other than exactly "BAIM" or "HIDDEN", including null, finds no map entry and
     * throws IllegalArgumentException carrying that string.
     */
    public static HCIRequestParameterGroupType fromValue(String value) {
        HCIRequestParameterGroupType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }
}
