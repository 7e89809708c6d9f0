/*
 * Maps the lower-case flight feeder codes "both", "car" and "train" to enum constants and back
 * through a static value map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoFlightFeeder {

    @EnumValue(value = "both")
    BOTH("both"),
    @EnumValue(value = "car")
    CAR("car"),
    @EnumValue(value = "train")
    TRAIN("train");

    public final String value;
    public static Map<String, HCIEcoFlightFeeder> constants = new HashMap();

    static {
        for (HCIEcoFlightFeeder c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIEcoFlightFeeder(String value) {
        this.value = value;
    }

    /**
     * "both" is a separate constant, not a mix of the other two, and any text outside the three
     * lower-case values throws IllegalArgumentException.
     */
    public static HCIEcoFlightFeeder fromValue(String value) {
        HCIEcoFlightFeeder constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }

    @Override
    public String toString() {
        return value;
    }

}
