/*
 * Enum of seven string codes, B, F, K, P, T, TE and U, each value equal to its constant name, with
 * a static map filled once after all constants exist so fromValue can resolve a code in one
 * lookup.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisType {

    @EnumValue("B") B("B"),
    @EnumValue("F") F("F"),
    @EnumValue("K") K("K"),
    @EnumValue("P") P("P"),
    @EnumValue("T") T("T"),
    @EnumValue("TE") TE("TE"),
    @EnumValue("U") U("U");
    public final String value;
    public static Map<String, HCIGisType> constants = new HashMap<String, HCIGisType>();

    static {
        for (HCIGisType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is exact and case sensitive: TE resolves, while te or null throws
     * IllegalArgumentException.
     */
    public static HCIGisType fromValue(String value) {
        HCIGisType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
