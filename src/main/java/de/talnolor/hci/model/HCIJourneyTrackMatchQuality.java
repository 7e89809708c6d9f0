/*
 * Enum without constants whose string lookup therefore resolves nothing.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyTrackMatchQuality {
/**
 * Empty constant list, closed by the semicolon; values() returns a zero-length array.
 */
;

    public static Map<String, HCIJourneyTrackMatchQuality> constants = new HashMap<>();

    static {
        for (HCIJourneyTrackMatchQuality value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIJourneyTrackMatchQuality(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Throws IllegalArgumentException on every call, because the static block added no keys.
     */
    public static HCIJourneyTrackMatchQuality fromValue(String value) {
        HCIJourneyTrackMatchQuality constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
