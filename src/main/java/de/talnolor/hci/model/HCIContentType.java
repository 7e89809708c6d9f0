/*
 * Enum of content kinds whose constants carry the exact server string, also given by @EnumValue,
 * with a static map for reverse lookup.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIContentType {

    @EnumValue(value = "APP_CTX")
    APP_CTX("APP_CTX"),

    @EnumValue(value = "HTML")
    HTML("HTML"),

    @EnumValue(value = "TARIFF_WITH_LIB")
    TARIFF_WITH_LIB("TARIFF_WITH_LIB"),

    @EnumValue(value = "TARIFF_WITH_WEB")
    TARIFF_WITH_WEB("TARIFF_WITH_WEB"),

    @EnumValue(value = "URL_APP")
    URL_APP("URL_APP"),

    @EnumValue(value = "URL_EXT")
    URL_EXT("URL_EXT"),

    @EnumValue(value = "URL_INT")
    URL_INT("URL_INT"),

    @EnumValue(value = "URL_UNIVERSAL")
    URL_UNIVERSAL("URL_UNIVERSAL"),

    @EnumValue(value = "WITHOUT_CONTENT")
    WITHOUT_CONTENT("WITHOUT_CONTENT");

    /**
     * Keys are each constant's value string; with nine distinct strings the map ends with nine
     * entries.
     */
    public static Map<String, HCIContentType> constants = new HashMap<>();

    static {
        for (HCIContentType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIContentType(String value) {
        this.value = value;
    }

    /**
     * Yields the server string, here identical to name(), e.g. "URL_EXT".
     */
    public String toString() {
        return this.value;
    }

    /**
     * Returns the constant for an exact match such as "HTML"; a miss, including null or "html",
     * throws IllegalArgumentException with the input as its message.
     */
    public static HCIContentType fromValue(String value) {
        HCIContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
