/*
 * Lists thirty-seven manoeuvre codes as enum constants whose string value always equals the
 * constant name. A static map keyed by value is filled once when the class initializes; fromValue
 * reads it to turn a received code into a constant, and toString returns the value, so serialising
 * a constant and parsing it back gives the same constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisManoeuvre {

    @EnumValue("CH")
    CH("CH"),
    @EnumValue("CIF")
    CIF("CIF"),
    @EnumValue("COF")
    COF("COF"),
    @EnumValue("EF")
    EF("EF"),
    @EnumValue("EL")
    EL("EL"),
    @EnumValue("ELD")
    ELD("ELD"),
    @EnumValue("ELU")
    ELU("ELU"),
    @EnumValue("EN")
    EN("EN"),
    @EnumValue("ER")
    ER("ER"),
    @EnumValue("ES")
    ES("ES"),
    @EnumValue("ESD")
    ESD("ESD"),
    @EnumValue("ESU")
    ESU("ESU"),
    @EnumValue("FR")
    FR("FR"),
    @EnumValue("HL")
    HL("HL"),
    @EnumValue("HR")
    HR("HR"),
    @EnumValue("KHL")
    KHL("KHL"),
    @EnumValue("KHR")
    KHR("KHR"),
    @EnumValue("KL")
    KL("KL"),
    @EnumValue("KR")
    KR("KR"),
    @EnumValue("KSL")
    KSL("KSL"),
    @EnumValue("KSR")
    KSR("KSR"),
    @EnumValue("LE")
    LE("LE"),
    @EnumValue("LF")
    LF("LF"),
    @EnumValue("LR")
    LR("LR"),
    @EnumValue("LV")
    LV("LV"),
    @EnumValue("NO")
    NO("NO"),
    @EnumValue("ON")
    ON("ON"),
    @EnumValue("RI")
    RI("RI"),
    @EnumValue("SIR")
    SIR("SIR"),
    @EnumValue("SL")
    SL("SL"),
    @EnumValue("SR")
    SR("SR"),
    @EnumValue("ST")
    ST("ST"),
    @EnumValue("STA")
    STA("STA"),
    @EnumValue("STD")
    STD("STD"),
    @EnumValue("STU")
    STU("STU"),
    @EnumValue("TO")
    TO("TO"),
    @EnumValue("UT")
    UT("UT");
    public final String value;
    public static Map<String, HCIGisManoeuvre> constants = new HashMap<String, HCIGisManoeuvre>();

    static {
        // values() returns the constants in declaration order; because every value is distinct,
        // each put adds a new key and none overwrites an earlier one.
        for (HCIGisManoeuvre c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisManoeuvre(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Example: fromValue("KSR") returns KSR, while fromValue("ksr") or fromValue("XX") throws
     * IllegalArgumentException.
     */
    public static HCIGisManoeuvre fromValue(String value) {
        HCIGisManoeuvre constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
