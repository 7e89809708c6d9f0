/*
 * Enumerates the three element states A, H and I, each holding its JSON string, and resolves a
 * string back to its constant through a map filled once when the enum class loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGuiElementState {

    /**
     * Available
     *
     */
    @EnumValue("A")
    A("A"),
    /**
     * Hidden
     *
     */
    @EnumValue("H")
    H("H"),
    /**
     * Inactive
     *
     */
    @EnumValue("I")
    I("I");

    public final String value;
    public static Map<String, HCIGuiElementState> constants = new HashMap<String, HCIGuiElementState>();

    static {
        for (HCIGuiElementState c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGuiElementState(String value) {
        this.value = value;
    }

    /**
     * Looks the string up in that map; "H" yields H, while any unknown string or null finds no
     * entry and throws IllegalArgumentException carrying the rejected value.
     */
    public static HCIGuiElementState fromValue(String value) {
        HCIGuiElementState constant = constants.get(value);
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
