package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The shape of an icon, read by position: circle, rectangle, image resource.
 */
public enum HCIShapeType {
    @EnumValue("C")
    C("C"),

    @EnumValue("R")
    R("R"),

    @EnumValue("I")
    I("I");

    public static Map<String, HCIShapeType> constants = new HashMap<>();

    static {
        for (HCIShapeType value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIShapeType(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Input must match exactly: lowercase "c", a longer string or null finds nothing and throws
     * IllegalArgumentException.
     */
    public static HCIShapeType fromValue(String value) {
        HCIShapeType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
