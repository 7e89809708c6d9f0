/*
 * Maps each subscription channel kind to the exact text used on the wire, and back again. Every
 * constant stores its own name as `value`, and `toString` returns that text. A static block fills
 * the shared `constants` map once when the class loads, and `fromValue` reads from that map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrChannelType {

    @EnumValue("ANDROID")
    ANDROID("ANDROID"),
    @EnumValue("EMAIL")
    EMAIL("EMAIL"),
    @EnumValue("FBBOT")
    FBBOT("FBBOT"),
    @EnumValue("INCOMP")
    INCOMP("INCOMP"),
    @EnumValue("IPHONE")
    IPHONE("IPHONE"),
    @EnumValue("JSON")
    JSON("JSON"),
    @EnumValue("SMS")
    SMS("SMS"),
    @EnumValue("UNDEF")
    UNDEF("UNDEF"),
    @EnumValue("VTT")
    VTT("VTT"),
    @EnumValue("WEBPUSH")
    WEBPUSH("WEBPUSH"),
    @EnumValue("WHATSAPP")
    WHATSAPP("WHATSAPP"),
    @EnumValue("WINDOWS")
    WINDOWS("WINDOWS"),
    @EnumValue("XML")
    XML("XML");
    public final String value;
    /**
     * Keyed by `value`, so there is one entry per constant; it is public and shared, and
     * `fromValue` depends on it being filled.
     */
    public static Map<String, HCISubscrChannelType> constants = new HashMap<String, HCISubscrChannelType>();

    static {
        for (HCISubscrChannelType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrChannelType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * The lookup is exact and case-sensitive: "SMS" returns SMS, but "sms" or null finds nothing
     * and throws IllegalArgumentException with the input as its message.
     */
    public static HCISubscrChannelType fromValue(String value) {
        HCISubscrChannelType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
