/*
 * Enumerates twenty-four traffic message types, mixing short codes such as AC, CO and U with
 * spelled-out names such as ACCIDENT and WEATHER_SNOW. Each wire string equals its constant's
 * name. The static map filled at class load lets fromValue parse a string, and toString writes it
 * back, so the two round-trip.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITrafficMessageType {

    @EnumValue("AC")
    AC("AC"),
    @EnumValue("ACCIDENT")
    ACCIDENT("ACCIDENT"),
    @EnumValue("AT")
    AT("AT"),
    @EnumValue("BURNING_VEHICLE")
    BURNING_VEHICLE("BURNING_VEHICLE"),
    @EnumValue("CO")
    CO("CO"),
    @EnumValue("CONSTRUCTION_SITE")
    CONSTRUCTION_SITE("CONSTRUCTION_SITE"),
    @EnumValue("DANGER")
    DANGER("DANGER"),
    @EnumValue("DELAY")
    DELAY("DELAY"),
    @EnumValue("JUNCTION_CLOSED")
    JUNCTION_CLOSED("JUNCTION_CLOSED"),
    @EnumValue("LANE_CLOSED")
    LANE_CLOSED("LANE_CLOSED"),
    @EnumValue("OBSTRUCTION")
    OBSTRUCTION("OBSTRUCTION"),
    @EnumValue("RAIL_ROAD_CROSSING")
    RAIL_ROAD_CROSSING("RAIL_ROAD_CROSSING"),
    @EnumValue("RCLM")
    RCLM("RCLM"),
    @EnumValue("ROAD_CLOSED")
    ROAD_CLOSED("ROAD_CLOSED"),
    @EnumValue("RW")
    RW("RW"),
    @EnumValue("TRAFFIC_JAM")
    TRAFFIC_JAM("TRAFFIC_JAM"),
    @EnumValue("TRAFFIC_LIGHTS_DEFECT")
    TRAFFIC_LIGHTS_DEFECT("TRAFFIC_LIGHTS_DEFECT"),
    @EnumValue("U")
    U("U"),
    @EnumValue("WEATHER")
    WEATHER("WEATHER"),
    @EnumValue("WEATHER_HAIL")
    WEATHER_HAIL("WEATHER_HAIL"),
    @EnumValue("WEATHER_ICE")
    WEATHER_ICE("WEATHER_ICE"),
    @EnumValue("WEATHER_POOR_VISIBILITY")
    WEATHER_POOR_VISIBILITY("WEATHER_POOR_VISIBILITY"),
    @EnumValue("WEATHER_SNOW")
    WEATHER_SNOW("WEATHER_SNOW"),
    @EnumValue("WEATHER_WIND")
    WEATHER_WIND("WEATHER_WIND");
    public final String value;
    /**
     * The keys are the value strings, not the constant names. Each value must stay unique, because
     * a duplicate would overwrite the earlier entry during the static loop.
     */
    public static Map<String, HCITrafficMessageType> constants = new HashMap<String, HCITrafficMessageType>();

    static {
        for (HCITrafficMessageType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITrafficMessageType(String value) {
        this.value = value;
    }

    public static HCITrafficMessageType fromValue(String value) {
        // The lookup is exact: "WEATHER" returns WEATHER and never a WEATHER_ constant, while
        // "weather" or null has no entry and throws.
        HCITrafficMessageType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return this.value;
    }

}
