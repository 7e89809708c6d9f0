/*
 * Maps the five authentication type strings to constants named the same. fromValue reads a static
 * map built at class load, and toString returns the string.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIAuthType {

    @EnumValue("AID")
    AID("AID"),
    @EnumValue("CIP")
    CIP("CIP"),
    @EnumValue("HASH")
    HASH("HASH"),
    @EnumValue("OFF")
    OFF("OFF"),
    @EnumValue("USER")
    USER("USER");

    public static Map<String, HCIAuthType> constants = new HashMap<String, HCIAuthType>();

    static {
        for (HCIAuthType c: values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    private HCIAuthType(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact and case-sensitive: fromValue("HASH") returns HASH, but "hash" or an
     * unlisted value throws IllegalArgumentException.
     */
    public static HCIAuthType fromValue(String value) {
        final HCIAuthType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }
}
