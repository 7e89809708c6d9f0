/*
 * Enum over the four one-letter codes A, E, N and U. The static block fills a shared
 * code-to-constant map when the class loads; fromValue looks codes up there and toString returns
 * them.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationMCPOccupancyType {


    @EnumValue("A")
    A("A"),

    @EnumValue("E")
    E("E"),

    @EnumValue("N")
    N("N"),

    @EnumValue("U")
    U("U");
    public final String value;
    /**
     * Must stay declared above the static block, which reads it while filling the map.
     */
    public static Map<String, HCILocationMCPOccupancyType> constants = new HashMap<String, HCILocationMCPOccupancyType>();

    static {
        HCILocationMCPOccupancyType[] types = HCILocationMCPOccupancyType.values();
        int count = types.length;

        for (int i = 0; i < count; ++i) {
            HCILocationMCPOccupancyType type = types[i];
            constants.put(type.value, type);
        }

    }

    private HCILocationMCPOccupancyType(String value) {
        this.value = value;
    }

    /**
     * Gets the value related to this enum constant.
     */
    @Override
    public String toString() {
        return this.value;
    }

    public static HCILocationMCPOccupancyType fromValue(String value) {
        HCILocationMCPOccupancyType constant = constants.get(value);
        // Null, or any code other than A, E, N and U, raises IllegalArgumentException carrying the
        // input.
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
