/*
 * Converts the eleven section-type strings to constants and back; each constant's value equals its
 * name, the static block fills constants from values(), and fromValue reads it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Typen von Verbindungselementen. 
 */
public enum HCIConSectionType
{

    @EnumValue("BIKE")
    BIKE("BIKE"),
    @EnumValue("CHKI")
    CHKI("CHKI"),
    @EnumValue("CHKO")
    CHKO("CHKO"),
    @EnumValue("DEVI")
    DEVI("DEVI"),
    @EnumValue("JNY")
    JNY("JNY"),
    @EnumValue("KISS")
    KISS("KISS"),
    @EnumValue("PARK")
    PARK("PARK"),
    @EnumValue("TAXI")
    TAXI("TAXI"),
    @EnumValue("TETA")
    TETA("TETA"),
    @EnumValue("TRSF")
    TRSF("TRSF"),
    @EnumValue("WALK")
    WALK("WALK");
    public final String value;
    public static Map<String, HCIConSectionType> constants = new HashMap<String, HCIConSectionType>();

    /**
     * The map field is declared above, so it already exists when this block runs, and enum
     * constants are created before any later static code, so values() is complete here.
     */
    static
    {
        for (HCIConSectionType c : values())
        {
            constants.put(c.value, c);
        }
    }

    HCIConSectionType(String value)
    {
        this.value = value;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    /**
     * An unlisted string such as "BUS" finds no entry and throws IllegalArgumentException with
     * that string as message.
     */
    public static HCIConSectionType fromValue(String value)
    {
        HCIConSectionType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
