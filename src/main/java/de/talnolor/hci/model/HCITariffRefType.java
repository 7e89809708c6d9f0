/*
 * Maps the three strings F, FS and T to enum constants and back. Each constant stores its string
 * in value, toString returns that string, and fromValue looks it up in the static constants map
 * that is filled once at class initialization.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffRefType
{
    @EnumValue("F")F("F"), @EnumValue("FS")FS("FS"), @EnumValue("T")T("T");
    public final String                            value;
    public static Map<String, HCITariffRefType> constants = new HashMap<>();

    static
    {
        for (HCITariffRefType c : HCITariffRefType.values())
        {
            constants.put(c.value, c);
        }
    }

    private HCITariffRefType(final String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup: "FS" gives FS, while "fs" or null throws
     * IllegalArgumentException with the input as its message.
     */
    public static HCITariffRefType fromValue(final String value)
    {
        final HCITariffRefType constant = HCITariffRefType.constants.get(value);

        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        }
        else
        {
            return constant;
        }
    }
}
