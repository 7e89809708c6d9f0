/*
 * Maps five uppercase code strings, each equal to its constant's name, to enum constants and back
 * through value, toString and fromValue.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyTrackMatchAlgorithm {

    @EnumValue("AUTO")
    AUTO("AUTO"),
    @EnumValue("BOTH")
    BOTH("BOTH"),
    @EnumValue("FIND_MY_RIDE")
    FIND_MY_RIDE("FIND_MY_RIDE"),
    @EnumValue("INVERSE")
    INVERSE("INVERSE"),
    @EnumValue("RTCM")
    RTCM("RTCM");
    public final String value;
    /**
     * The static block fills this with one entry per constant, keyed by value; every value is
     * distinct, so no entry overwrites another and there are five keys.
     */
    public static Map<String, HCIJourneyTrackMatchAlgorithm> constants = new HashMap<String, HCIJourneyTrackMatchAlgorithm>();

    private HCIJourneyTrackMatchAlgorithm(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * fromValue("RTCM") returns the same constant as valueOf("RTCM"), but any code missing from
     * the map throws IllegalArgumentException with the code as message.
     */
    public static HCIJourneyTrackMatchAlgorithm fromValue(String value) {
        HCIJourneyTrackMatchAlgorithm constant = constants .get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    static {
        for (HCIJourneyTrackMatchAlgorithm c: values()) {
            constants.put(c.value, c);
        }
    }

}
