/*
 * Enum declaring no constants: values() is empty, the lookup map stays empty, and no instance can
 * exist.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGuiElementAction {
/**
 * The lone semicolon ends an empty constant list, which Java requires before the fields and
 * methods.
 */
;

    public static Map<String, HCIGuiElementAction> constants = new HashMap<>();

    static {
        for (HCIGuiElementAction value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIGuiElementAction(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * With the map empty, every call throws IllegalArgumentException, whatever the input.
     */
    public static HCIGuiElementAction fromValue(String value) {
        HCIGuiElementAction constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
