/*
 * Lists the error codes a subscription call can report and maps each to its wire text. Each
 * constant stores its own name as `value`, which `toString` returns. A static block loads every
 * constant into `constants` once at class load, and `fromValue` resolves text through that map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrError {

    @EnumValue("BAD_USER_INPUT")
    BAD_USER_INPUT("BAD_USER_INPUT"),
    @EnumValue("DUPLICATE_ADDRESS")
    DUPLICATE_ADDRESS("DUPLICATE_ADDRESS"),
    @EnumValue("INCOMP")
    INCOMP("INCOMP"),
    @EnumValue("INTERNAL_REQUEST_FAILED")
    INTERNAL_REQUEST_FAILED("INTERNAL_REQUEST_FAILED"),
    @EnumValue("INTERNAL_TIMEOUT")
    INTERNAL_TIMEOUT("INTERNAL_TIMEOUT"),
    @EnumValue("NOT_FOUND_IN_DATA")
    NOT_FOUND_IN_DATA("NOT_FOUND_IN_DATA"),
    @EnumValue("NO_SUCH_CHANNEL")
    NO_SUCH_CHANNEL("NO_SUCH_CHANNEL"),
    @EnumValue("NO_SUCH_SUBSCRIPTION")
    NO_SUCH_SUBSCRIPTION("NO_SUCH_SUBSCRIPTION"),
    @EnumValue("NO_SUCH_USER")
    NO_SUCH_USER("NO_SUCH_USER"),
    @EnumValue("TECHNICAL_ERROR")
    TECHNICAL_ERROR("TECHNICAL_ERROR"),
    @EnumValue("TOO_MANY_SUBSCRIPTIONS")
    TOO_MANY_SUBSCRIPTIONS("TOO_MANY_SUBSCRIPTIONS"),
    @EnumValue("UNDEF")
    UNDEF("UNDEF");
    public final String value;
    /**
     * One entry per constant, keyed by its text; `fromValue` relies on this map being complete.
     */
    public static Map<String, HCISubscrError> constants = new HashMap<String, HCISubscrError>();

    static {
        for (HCISubscrError c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCISubscrError(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * The match is exact and case-sensitive: "NOT_FOUND_IN_DATA" resolves, but
     * "not_found_in_data", an unknown code or null throws IllegalArgumentException.
     */
    public static HCISubscrError fromValue(String value) {
        HCISubscrError constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
