package de.talnolor.hci.model;

import c.a.x.c0.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Role codes of one or two letters, each matched exactly.
 */
public enum HCIUserRole {
    @d("DR")
    DR("DR"),
    @d("SE")
    SE("SE"),
    @d("ST")
    ST("ST"),
    @d("TR")
    TR("TR"),
    @d("U")
    U("U");

    public final String value;
    public static Map<String, HCIUserRole> constants = new HashMap<String, HCIUserRole>();

    static {
        for (HCIUserRole c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIUserRole(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIUserRole fromValue(String value) {
        HCIUserRole constant = constants.get(value);
        if (constant == null) {
            // Message is the rejected code itself.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
