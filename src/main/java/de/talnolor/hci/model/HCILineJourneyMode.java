/*
 * Four line journey mode codes, each constant's name equal to the string it stands for. fromValue
 * resolves a constant from that string through a map built once when the enum class loads.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILineJourneyMode {

    @EnumValue("ALL")
    ALL("ALL"),
    @EnumValue("OFF")
    OFF("OFF"),
    @EnumValue("REP")
    REP("REP"),
    @EnumValue("UNDEF")
    UNDEF("UNDEF");
    public final String value;
    public static Map<String, HCILineJourneyMode> constants = new HashMap<String,HCILineJourneyMode>();

    static {
        for (HCILineJourneyMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCILineJourneyMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCILineJourneyMode fromValue(String value) {
        HCILineJourneyMode constant = constants.get(value);
        if (constant == null) {
            // An unknown code such as "NONE" is not mapped to UNDEF; it throws here instead.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
