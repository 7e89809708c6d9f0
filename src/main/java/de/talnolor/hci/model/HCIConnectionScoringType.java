package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

/**
 * Code Type 'HCIConnectionScoringType'
 */
public enum HCIConnectionScoringType {

    /**
     * arrival time
     */
    @EnumValue("AT")
    AT("AT"),

    /**
     * comfort
     */
    @EnumValue("CF")
    CF("CF"),

    /**
     * costs
     */
    @EnumValue("CO")
    CO("CO"),

    /**
     * duration
     */
    @EnumValue("DT")
    DT("DT"),

    /**
     * departure time
     */
    @EnumValue("PT")
    PT("PT"),

    /**
     * times (arrival + duration + departure)
     */
    @EnumValue("TI")
    TI("TI"),

    /**
     * use time (time of next service, if available); combines arrival and duration
     */
    @EnumValue("UT")
    UT("UT");
    /**
     * Wire string used by both fromValue and toString; it must equal the EnumValue text.
     */
    public final java.lang.String value;
    /**
     * Public, mutable lookup shared by all callers of fromValue.
     */
    public static java.util.Map<java.lang.String, HCIConnectionScoringType> constants = new java.util.HashMap<java.lang.String, HCIConnectionScoringType>();

    static {
        // Built once when the class loads; a duplicate value would silently replace the earlier
        // entry.
        for (HCIConnectionScoringType c: HCIConnectionScoringType.values()) {
            constants.put(c.value, c);
        }
    }

    private HCIConnectionScoringType(java.lang.String value) {
        this.value = value;
    }

    /**
     * convert string to enum
     */
    public static HCIConnectionScoringType fromValue(java.lang.String value) {
        // Exact, case-sensitive match on the two-letter code.
        HCIConnectionScoringType constant = constants.get(value);
        if (constant == null) {
            // Thrown for null and for any unknown code, for example "XX".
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
        // Gives the code, for example "UT", rather than the constant name.
        return this.value;
    }

}
