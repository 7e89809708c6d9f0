/*
 * Enumerates four single-letter codes and converts between code and constant: toString emits a
 * constant's code, and fromValue resolves a code through a lookup map built when the class loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIInOutMode {
    @EnumValue("B")
    B("B"),
    @EnumValue("I")
    I("I"),
    @EnumValue("N")
    N("N"),
    @EnumValue("O")
    O("O");
    public final String value;
    public static Map<String, HCIInOutMode> constants = new HashMap<>();

    static {
        for (HCIInOutMode c : HCIInOutMode.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIInOutMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Unknown codes, including null, find no map entry and raise IllegalArgumentException with the
     * offending text as its message.
     */
    public static HCIInOutMode fromValue(String value) {
        HCIInOutMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }
}
