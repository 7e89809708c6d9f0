/*
 * Enum over the single-letter wire codes D, S and V. A static map from code to constant is built
 * when the class loads, so fromValue parses a code and toString writes it back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationField {


    @EnumValue("D")
    D("D"),

    @EnumValue("S")
    S("S"),

    @EnumValue("V")
    V("V");
    public final String value;
    public static Map<String, HCILocationField> constants = new HashMap<String, HCILocationField>();

    static {
        HCILocationField[] fields = HCILocationField.values();
        int count = fields.length;

        for (int i = 0; i < count; ++i) {
            HCILocationField field = fields[i];
            // Keys are the value strings, not the constant names; here they are the same, so
            // fromValue("S") returns S.
            constants.put(field.value, field);
        }

    }

    private HCILocationField(String value) {
        this.value = value;
    }

    /**
     * Gets the value related to this enum constant.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationField fromValue(String value) {
        HCILocationField constant = constants.get(value);
        // Lookup is exact and case-sensitive, so "d" or null throws IllegalArgumentException
        // rather than returning null.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
