/*
 * Declares one channel option type, CUSTOMER_TYPE, and converts between it and its string through
 * the static map filled from values(). fromValue returns CUSTOMER_TYPE only for that exact string.
 * Every other input, null included, raises IllegalArgumentException naming it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCISubscrChannelOptionType {
    @EnumValue("CUSTOMER_TYPE")
    CUSTOMER_TYPE("CUSTOMER_TYPE");

    public static Map<String, HCISubscrChannelOptionType> constants = new HashMap<>();

    static {
        for (HCISubscrChannelOptionType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCISubscrChannelOptionType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    public static HCISubscrChannelOptionType fromValue(String value) {
        HCISubscrChannelOptionType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
