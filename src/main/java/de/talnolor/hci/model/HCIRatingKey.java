/*
 * Converts between one-letter JSON codes and constants. Each constant stores its code in value,
 * the static block indexes all five codes in constants, and fromValue and toString convert in each
 * direction.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRatingKey {

    @EnumValue("A")
    A("A"),
    @EnumValue("C")
    C("C"),
    @EnumValue("P")
    P("P"),
    @EnumValue("S")
    S("S"),
    @EnumValue("T")
    T("T");
    public final String value;

    HCIRatingKey(String v) {
        value = v;
    }

    public static HCIRatingKey fromValue(String v) {
        if (constants.containsKey(v)) {
            return constants.get(v);
        }
        throw new IllegalArgumentException(v);
    }

    public static Map<String, HCIRatingKey> constants = new HashMap<String,HCIRatingKey>();

    static {
        // Runs once when the class is initialized, after every constant exists, so the map is full
        // before fromValue is first used.
        for (HCIRatingKey c: HCIRatingKey.values()) {
            constants.put(c.value, c);
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
