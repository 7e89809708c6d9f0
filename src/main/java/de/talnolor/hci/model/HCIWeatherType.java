/*
 * Closed set of weather kinds, each bound to the same string used as its JSON value. A static map
 * built once at class load turns such a string back into a constant, and toString hands the string
 * out again, so fromValue(x.toString()) returns x for every constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIWeatherType {

    @EnumValue("CLEAR")
    CLEAR("CLEAR"),

    @EnumValue("CLOUDY")
    CLOUDY("CLOUDY"),

    @EnumValue("FOG")
    FOG("FOG"),

    @EnumValue("HAIL")
    HAIL("HAIL"),

    @EnumValue("HEAVY_HAIL")
    HEAVY_HAIL("HEAVY_HAIL"),

    @EnumValue("HEAVY_RAIN")
    HEAVY_RAIN("HEAVY_RAIN"),

    @EnumValue("HEAVY_SNOW")
    HEAVY_SNOW("HEAVY_SNOW"),

    @EnumValue("PARTIALLY_CLOUDY")
    PARTIALLY_CLOUDY("PARTIALLY_CLOUDY"),

    @EnumValue("RAIN")
    RAIN("RAIN"),

    @EnumValue("SNOW")
    SNOW("SNOW"),

    @EnumValue("STORM")
    STORM("STORM"),

    @EnumValue("THUNDERSTORM")
    THUNDERSTORM("THUNDERSTORM"),

    @EnumValue("SLIGHTLY_CLOUDY")
    SLIGHTLY_CLOUDY("SLIGHTLY_CLOUDY"),

    @EnumValue("SLEET")
    SLEET("SLEET"),

    @EnumValue("RAIN_SHOWER")
    RAIN_SHOWER("RAIN_SHOWER"),

    @EnumValue("SNOW_SHOWER")
    SNOW_SHOWER("SNOW_SHOWER"),

    @EnumValue("SLEET_SHOWER")
    SLEET_SHOWER("SLEET_SHOWER"),

    @EnumValue("HEAVY_FOG")
    HEAVY_FOG("HEAVY_FOG"),

    @EnumValue("SLIPPERY_ROAD")
    SLIPPERY_ROAD("SLIPPERY_ROAD"),

    @EnumValue("DRIZZLE")
    DRIZZLE("DRIZZLE"),

    @EnumValue("WET_AND_COLD")
    WET_AND_COLD("WET_AND_COLD"),

    @EnumValue("DRY")
    DRY("DRY"),

    @EnumValue("UNDEF")
    UNDEF("UNDEF");

    /**
     * Filled by the static block below, keyed by each constant's value; being public and mutable,
     * anything put into it later changes what fromValue returns.
     */
    public static Map<String, HCIWeatherType> constants = new HashMap<>();

    static {
        for (HCIWeatherType c : values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    HCIWeatherType(String value) {
        this.value = value;
    }

    /**
     * Looks the string up in the map, so matching is exact and case-sensitive: "RAIN" gives RAIN,
     * while "rain", null or an unlisted name throws IllegalArgumentException carrying the given
     * string.
     */
    public static HCIWeatherType fromValue(String value) {
        HCIWeatherType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns the bound string rather than the declared constant name; here both are spelled the
     * same for every constant.
     */
    public String toString() {
        return this.value;
    }
}
