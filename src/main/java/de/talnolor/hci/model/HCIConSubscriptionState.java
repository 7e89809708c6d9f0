/*
 * Maps the four one-letter state strings to constants and back through the value field, the
 * constants map built in the static block, and fromValue.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Status einer Verbindungsueberwachung.
 */
public enum HCIConSubscriptionState
{

    @EnumValue("F")
    F("F"),
    @EnumValue("N")
    N("N"),
    @EnumValue("P")
    P("P"),
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCIConSubscriptionState> constants = new HashMap<String, HCIConSubscriptionState>();

    static
    {
        for (HCIConSubscriptionState c : values())
        {
            constants.put(c.value, c);
        }
    }

    HCIConSubscriptionState(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    public static HCIConSubscriptionState fromValue(String value)
    {
        // fromValue("P") returns P, while a lower-case "p" or an empty string finds no entry and
        // throws.
        HCIConSubscriptionState constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
