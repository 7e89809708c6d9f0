package de.talnolor.hci.model;

import c.a.x.c0.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Wire values for weather types; each constant's value equals its name and its annotation, so
 * renaming a constant must keep all three in step.
 */
public enum HCIWeatherType {

    @d("CLEAR")
    CLEAR("CLEAR"),

    @d("CLOUDY")
    CLOUDY("CLOUDY"),

    @d("FOG")
    FOG("FOG"),

    @d("HAIL")
    HAIL("HAIL"),

    @d("HEAVY_HAIL")
    HEAVY_HAIL("HEAVY_HAIL"),

    @d("HEAVY_RAIN")
    HEAVY_RAIN("HEAVY_RAIN"),

    @d("HEAVY_SNOW")
    HEAVY_SNOW("HEAVY_SNOW"),

    @d("PARTIALLY_CLOUDY")
    PARTIALLY_CLOUDY("PARTIALLY_CLOUDY"),

    @d("RAIN")
    RAIN("RAIN"),

    @d("SNOW")
    SNOW("SNOW"),

    @d("STORM")
    STORM("STORM"),

    @d("THUNDERSTORM")
    THUNDERSTORM("THUNDERSTORM"),

    @d("SLIGHTLY_CLOUDY")
    SLIGHTLY_CLOUDY("SLIGHTLY_CLOUDY"),

    @d("SLEET")
    SLEET("SLEET"),

    @d("RAIN_SHOWER")
    RAIN_SHOWER("RAIN_SHOWER"),

    @d("SNOW_SHOWER")
    SNOW_SHOWER("SNOW_SHOWER"),

    @d("SLEET_SHOWER")
    SLEET_SHOWER("SLEET_SHOWER"),

    @d("HEAVY_FOG")
    HEAVY_FOG("HEAVY_FOG"),

    @d("SLIPPERY_ROAD")
    SLIPPERY_ROAD("SLIPPERY_ROAD"),

    @d("DRIZZLE")
    DRIZZLE("DRIZZLE"),

    @d("WET_AND_COLD")
    WET_AND_COLD("WET_AND_COLD"),

    @d("DRY")
    DRY("DRY"),

    @d("UNDEF")
    UNDEF("UNDEF");

    /**
     * Lookup from wire string to constant, filled once at class load; it is public and mutable, so
     * a put elsewhere changes what fromValue accepts.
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
     * Unknown, differently cased or null input throws IllegalArgumentException rather than mapping
     * to UNDEF.
     */
    public static HCIWeatherType fromValue(String value) {
        HCIWeatherType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return this.value;
    }
}
