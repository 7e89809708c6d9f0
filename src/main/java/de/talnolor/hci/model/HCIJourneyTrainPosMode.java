/*
 * A fixed set of train position mode codes, each constant carrying the exact string it is read and
 * written as. fromValue turns a string back into its constant, and toString gives the string out
 * again.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyTrainPosMode {

    @EnumValue("CALC")
    CALC("CALC"),
    @EnumValue("CALC_FOR_REPORT")
    CALC_FOR_REPORT("CALC_FOR_REPORT"),
    @EnumValue("CALC_FOR_REPORT_START")
    CALC_FOR_REPORT_START("CALC_FOR_REPORT_START"),
    @EnumValue("CALC_ONLY")
    CALC_ONLY("CALC_ONLY"),
    @EnumValue("CALC_REPORT")
    CALC_REPORT("CALC_REPORT"),
    @EnumValue("REPORT_ONLY")
    REPORT_ONLY("REPORT_ONLY"),
    @EnumValue("REPORT_ONLY_WITH_STOPS")
    REPORT_ONLY_WITH_STOPS("REPORT_ONLY_WITH_STOPS");
    public final String value;
    public static Map<String, HCIJourneyTrainPosMode> constants = new HashMap<String,HCIJourneyTrainPosMode>();

    static {
        // The lookup map is filled here rather than in the constructor because enum constants are
        // built before the static map field is initialised.
        for (HCIJourneyTrainPosMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyTrainPosMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive: "CALC_ONLY" returns CALC_ONLY, while "calc_only" or
     * null finds nothing and throws IllegalArgumentException with that input as its message.
     */
    public static HCIJourneyTrainPosMode fromValue(String value) {
        HCIJourneyTrainPosMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
