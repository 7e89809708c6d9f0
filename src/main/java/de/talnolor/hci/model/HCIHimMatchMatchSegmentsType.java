/*
 * Enum of four segment-matching types whose value strings equal their constant names. A static map
 * built at class load turns strings back into constants through fromValue, and toString gives the
 * string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchMatchSegmentsType
{
    @EnumValue(value = "ALL")
    ALL("ALL"),

    @EnumValue(value = "CONFIG")
    CONFIG("CONFIG"),

    @EnumValue(value = "IGNORE")
    IGNORE("IGNORE"),

    @EnumValue(value = "INTERSECTION")
    INTERSECTION("INTERSECTION");

    public final String value;
    public static Map<String, HCIHimMatchMatchSegmentsType> constants;

    /**
     * Runs after the four constants exist, since Java creates enum constants before other static
     * initializers, so values() is complete here. Two constants with equal value strings would
     * overwrite each other in the map.
     */
    static
    {
        constants = new HashMap<>();
        HCIHimMatchMatchSegmentsType[] values = HCIHimMatchMatchSegmentsType.values();
        for (HCIHimMatchMatchSegmentsType t : values)
        {
            constants.put(t.value, t);
        }
    }

    private HCIHimMatchMatchSegmentsType(String value)
    {
        this.value = value;
    }

    public static HCIHimMatchMatchSegmentsType fromValue(String value)
    {
        HCIHimMatchMatchSegmentsType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        }
        else
        {
            return constant;
        }
    }

    @Override
    public String toString()
    {
        return value;
    }
}
