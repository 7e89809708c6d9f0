/*
 * Converts between three status strings and constants: each constant keeps its string in value,
 * the static block indexes all of values() by that string in constants, and fromValue reads that
 * map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientInfoCode
{

    @EnumValue("OK")
    OK("OK"),
    @EnumValue("VD")
    VD("VD"),
    @EnumValue("VH")
    VH("VH");
    public final String value;
    public static Map<String, HCIClientInfoCode> constants = new HashMap<String, HCIClientInfoCode>();

    static
    {
        for (HCIClientInfoCode c : values())
        {
            constants.put(c.value, c);
        }
    }

    HCIClientInfoCode(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    public static HCIClientInfoCode fromValue(String value)
    {
        HCIClientInfoCode constant = constants.get(value);
        // Lookup is exact and case-sensitive, so "OK" returns OK, while "ok", null or any unlisted
        // string finds no entry and throws with the input as message.
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
