/*
 * Maps the two strings FULL and MIN to enum constants and back. The static block fills constants
 * from values() once, toString returns the stored string, and fromValue resolves a string through
 * that map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffRequestType
{
    @EnumValue("FULL")FULL("FULL"), @EnumValue("MIN")MIN("MIN");
    public final String                                      value;
    public static Map<String, HCITariffRequestType> constants = new HashMap<>();

    static
    {
        for (HCITariffRequestType c : HCITariffRequestType.values())
        {
            constants.put(c.value, c);
        }
    }

    private HCITariffRequestType(final String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    /**
     * Exact lookup: "MIN" gives MIN, while "min", an unknown string or null throws
     * IllegalArgumentException with the input as its message.
     */
    public static HCITariffRequestType fromValue(final String value)
    {
        final HCITariffRequestType constant = HCITariffRequestType.constants.get(value);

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
