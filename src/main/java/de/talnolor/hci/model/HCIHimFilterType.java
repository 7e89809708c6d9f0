/*
 * Lists the categories a filter value can be searched in, such as line, station, train or headline
 * text, each constant holding the same string that is written in JSON. A static block maps every
 * string to its constant so fromValue can turn an incoming string back into the enum, and toString
 * gives the string back for output.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimFilterType {

    /**
     * Provider administrator identifiey
     *
     */
    @EnumValue("ADMIN")
    ADMIN("ADMIN"),
    /**
     * Lower-case Enum values as defined by himmatch.Cat.
     *
     */
    @EnumValue("CAT")
    CAT("CAT"),
    /**
     * Country
     *
     */
    @EnumValue("CH")
    CH("CH"),
    /**
     * Company
     *
     */
    @EnumValue("COMP")
    COMP("COMP"),
    /**
     * Responible department identifier
     *
     */
    @EnumValue("DEPT")
    DEPT("DEPT"),
    /**
     * Equipment ID
     *
     */
    @EnumValue("EID")
    EID("EID"),
    /**
     * HIM category
     *
     */
    @EnumValue("HIMCAT")
    HIMCAT("HIMCAT"),
    /**
     * HIM ID
     *
     */
    @EnumValue("HIMID")
    HIMID("HIMID"),
    /**
     * Line
     *
     */
    @EnumValue("LINE")
    LINE("LINE"),
    /**
     * Line ID
     *
     */
    @EnumValue("LINEID")
    LINEID("LINEID"),
    @EnumValue("META")
    META("META"),
    /**
     * Operator
     *
     */
    @EnumValue("OPR")
    OPR("OPR"),
    /**
     * Provider ID
     *
     */
    @EnumValue("PID")
    PID("PID"),
    /**
     * Product
     *
     */
    @EnumValue("PROD")
    PROD("PROD"),
    /**
     * Region
     *
     */
    @EnumValue("REG")
    REG("REG"),
    /**
     * Source identifier
     *
     */
    @EnumValue("SRC")
    SRC("SRC"),
    /**
     * Station name
     *
     */
    @EnumValue("STATION")
    STATION("STATION"),
    /**
     * Train
     *
     */
    @EnumValue("TRAIN")
    TRAIN("TRAIN"),
    /**
     * Headline / text
     *
     */
    @EnumValue("TXT")
    TXT("TXT");

    public final String value;
    public static Map<String, HCIHimFilterType> constants = new HashMap<String, HCIHimFilterType>();

    static {
        // Runs after all nineteen constants exist, so values() is complete; every string is
        // distinct, so no entry overwrites another.
        for (HCIHimFilterType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimFilterType(String value) {
        this.value = value;
    }

    /**
     * The lookup is exact and case-sensitive: "LINE" yields LINE, while "line" or null is absent
     * from the map and throws IllegalArgumentException.
     */
    public static HCIHimFilterType fromValue(String value) {
        HCIHimFilterType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns the text that fromValue accepts, so the two round-trip.
     */
    public String toString() {
        return value;
    }

}
