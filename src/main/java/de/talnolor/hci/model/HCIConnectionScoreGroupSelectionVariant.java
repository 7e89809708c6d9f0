/*
 * Converts the two selection variants to and from their wire strings: each constant stores its
 * string in value, the static block indexes every constant by that string in constants, fromValue
 * looks a string up there and toString returns value.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

/**
 * Code Type 'HCIConnectionScoreGroupSelectionVariant'
 */
public enum HCIConnectionScoreGroupSelectionVariant {

    /**
     * multi-select - scoring group use is implicated by the selection of a scoring method
     */
    @EnumValue("CHECKBOX")
    CHECKBOX("CHECKBOX"),

    /**
     * single-select
     */
    @EnumValue("RADIO")
    RADIO("RADIO");
    public final java.lang.String value;
    /**
     * Keyed by each constant's value and filled once when the enum loads; the lookup is
     * case-sensitive.
     */
    public static java.util.Map<java.lang.String, HCIConnectionScoreGroupSelectionVariant> constants = new java.util.HashMap<java.lang.String, HCIConnectionScoreGroupSelectionVariant>();

    static {
        for (HCIConnectionScoreGroupSelectionVariant c: HCIConnectionScoreGroupSelectionVariant.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionScoreGroupSelectionVariant(java.lang.String value) {
        this.value = value;
    }

    /**
     * convert string to enum
     */
    public static HCIConnectionScoreGroupSelectionVariant fromValue(java.lang.String value) {
        HCIConnectionScoreGroupSelectionVariant constant = constants.get(value);
        // An unknown string or null throws IllegalArgumentException; for example "radio" fails,
        // since the only keys are "CHECKBOX" and "RADIO".
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * convert enum to string
     */
    @Override
    public java.lang.String toString() {
        // Returns the wire string, which matches the constant's name for both constants, so
        // fromValue(x.toString()) gives back x.
        return this.value;
    }

}
