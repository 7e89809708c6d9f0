/*
 * Lists the possible login validity results, each holding a string equal to its constant name. The
 * same string is the JSON enum value, the toString result and the key for fromValue lookups.
 */
package de.talnolor.cloud.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum ValidType {
    @EnumValue("TRUE")
    TRUE("TRUE"),
    @EnumValue("WARNING")
    WARNING("WARNING"),
    @EnumValue("PASSWORD_EXPIRED")
    PASSWORD_EXPIRED("PASSWORD_EXPIRED"),
    @EnumValue("SOFTWARE_EXPIRED")
    SOFTWARE_EXPIRED("SOFTWARE_EXPIRED"),
    @EnumValue("LOGIN_LIMIT_REACHED")
    LOGIN_LIMIT_REACHED("LOGIN_LIMIT_REACHED"),
    @EnumValue("FALSE")
    FALSE("FALSE");

    /**
     * Filled once by the static block below and used only by fromValue.
     */
    public static Map<String, ValidType> constants = new HashMap<>();

    static {
        // Runs after all constants exist, so values() holds all six.
        for (ValidType v : ValidType.values()) {
            constants.put(v.value, v);
        }
    }

    public final String value;

    ValidType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Returns the {@link ValidType} with the given value.
     */
    public static ValidType fromValue(String value) {
        // Matching is exact and case-sensitive. For example, "TRUE" gives TRUE, but "true" or null
        // finds nothing and throws.
        ValidType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }
}
