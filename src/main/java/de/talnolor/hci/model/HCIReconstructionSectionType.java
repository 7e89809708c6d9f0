/*
 * Enum of nine section kinds exchanged as JSON strings. For each constant, value, the @EnumValue
 * text and the map key are the same string, so fromValue and toString convert in both directions
 * through the constants map.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReconstructionSectionType {

    @EnumValue("DEVI")
    DEVI("DEVI"),
    @EnumValue("GIS_BIKE")
    GIS_BIKE("GIS_BIKE"),
    @EnumValue("GIS_FOOT")
    GIS_FOOT("GIS_FOOT"),
    @EnumValue("GIS_KISS")
    GIS_KISS("GIS_KISS"),
    @EnumValue("GIS_PARK")
    GIS_PARK("GIS_PARK"),
    @EnumValue("GIS_TAXI")
    GIS_TAXI("GIS_TAXI"),
    @EnumValue("JNY")
    JNY("JNY"),
    @EnumValue("TRSF")
    TRSF("TRSF"),
    @EnumValue("WALK")
    WALK("WALK");
    public final String value;

    HCIReconstructionSectionType(String v) {
        value = v;
    }

    public static HCIReconstructionSectionType fromValue(String v) {
        if (constants.containsKey(v)) {
            return constants.get(v);
        }
        throw new IllegalArgumentException(v);
    }

    /**
     * Filled in the static block below; this field must be declared above that block, since static
     * initializers run in text order.
     */
    public static Map<String, HCIReconstructionSectionType> constants = new HashMap<String,HCIReconstructionSectionType>();

    static {
        for (HCIReconstructionSectionType c: HCIReconstructionSectionType.values()) {
            constants.put(c.value, c);
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
