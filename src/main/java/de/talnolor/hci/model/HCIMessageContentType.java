/*
 * Enumerates seven message content codes, EMAIL, I, SMS, T, TEL, U and UNDEF, whose string values
 * equal their names. The static block indexes them by value, fromValue resolves a code, and
 * toString writes it back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMessageContentType {

    @EnumValue("EMAIL")
    EMAIL("EMAIL"),
    @EnumValue("I")
    I("I"),
    @EnumValue("SMS")
    SMS("SMS"),
    @EnumValue("T")
    T("T"),
    @EnumValue("TEL")
    TEL("TEL"),
    @EnumValue("U")
    U("U"),
    @EnumValue("UNDEF")
    UNDEF("UNDEF");

    public final String value;
    public static Map<String, HCIMessageContentType> constants = new HashMap<String, HCIMessageContentType>();

    static {
        for (HCIMessageContentType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMessageContentType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Lookup uses the whole string, so "U" and "UNDEF" resolve to different constants. Unknown or
     * null input throws IllegalArgumentException.
     */
    public static HCIMessageContentType fromValue(String value) {
        HCIMessageContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
