/*
 * Translates section error codes between their wire strings and constants: the static block
 * indexes values() by value into constants, fromValue reads that map, and toString returns the
 * string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Fehlercodes von Verbindungselementen. 
 */
public enum HCIConSectionErrorType
{

    @EnumValue("EXP")
    EXP("EXP"),
    @EnumValue("NA")
    NA("NA"),
    @EnumValue("NR")
    NR("NR"),
    /**
     * OK is the constant HCIConSection uses as the starting value of its err field.
     */
    @EnumValue("OK")
    OK("OK"),
    @EnumValue("STALE")
    STALE("STALE"),
    @EnumValue("WARN")
    WARN("WARN");
    public final String value;
    public static Map<String, HCIConSectionErrorType> constants = new HashMap<String, HCIConSectionErrorType>();

    static
    {
        for (HCIConSectionErrorType c : values())
        {
            constants.put(c.value, c);
        }
    }

    HCIConSectionErrorType(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    public static HCIConSectionErrorType fromValue(String value)
    {
        // Lookup is exact: "WARN" returns WARN, while "warn", null or any unlisted code throws
        // IllegalArgumentException carrying the input.
        HCIConSectionErrorType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
