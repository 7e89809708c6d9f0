/*
 * Enum of three list modes, each carrying a string value identical to its constant name. A lookup
 * map from string to constant is filled once when the class loads and is used by fromValue.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIHimMatchLineListMode
{
    @EnumValue(value = "ALL")
    ALL("ALL"),

    @EnumValue(value = "LINES")
    LINES("LINES"),

    @EnumValue(value = "NOLINES")
    NOLINES("NOLINES");

    public final String value;
    public static Map<String, HCIHimMatchLineListMode> constants;

    static
    {
        constants = new HashMap<>();
        HCIHimMatchLineListMode[] values = HCIHimMatchLineListMode.values();
        for (HCIHimMatchLineListMode t : values)
        {
            constants.put(t.value, t);
        }
    }

    private HCIHimMatchLineListMode(String value)
    {
        this.value = value;
    }

    /**
     * Looks the string up in constants. For example, fromValue("LINES") returns LINES, while
     * "lines", an unknown string or null throws IllegalArgumentException with the input as its
     * message.
     */
    public static HCIHimMatchLineListMode fromValue(String value)
    {
        HCIHimMatchLineListMode constant = constants.get(value);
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
