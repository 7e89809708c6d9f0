/*
 * Converts between client-type strings and constants: value holds each string, the static block
 * indexes every constant by it in constants, fromValue reads that map and toString gives the
 * string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Arten von Clients.
 */
public enum HCIClientType
{

    /**
     * The empty string is a real key, so fromValue("") returns _EMPTY_ instead of throwing, and
     * _EMPTY_.toString() yields "" while name() still gives "_EMPTY_".
     */
    @EnumValue("")
    _EMPTY_(""),
    @EnumValue("AND")
    AND("AND"),
    @EnumValue("API")
    API("API"),
    @EnumValue("BB")
    BB("BB"),
    @EnumValue("HIM")
    HIM("HIM"),
    @EnumValue("IPA")
    IPA("IPA"),
    @EnumValue("IPH")
    IPH("IPH"),
    @EnumValue("IPW")
    IPW("IPW"),
    @EnumValue("WEB")
    WEB("WEB"),
    @EnumValue("WPH")
    WPH("WPH");
    public final String value;
    public static Map<String, HCIClientType> constants = new HashMap<String, HCIClientType>();

    static
    {
        for (HCIClientType c : values())
        {
            constants.put(c.value, c);
        }
    }

    HCIClientType(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    public static HCIClientType fromValue(String value)
    {
        // HashMap accepts a null key, so a null argument simply misses and throws like any unknown
        // string.
        HCIClientType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
