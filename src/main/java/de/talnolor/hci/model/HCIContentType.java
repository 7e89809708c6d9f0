package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIContentType {
;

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

    public String toString() {
        return this.value;
    }

    public static HCIContentType fromValue(String value) {
        HCIContentType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
