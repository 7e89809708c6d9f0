/*
 * Enumerates five one-letter projection codes, B, E, S, U and Z, and HCIMapLayer.proj uses U as
 * its starting value. The static block builds the value-to-constant table that fromValue searches,
 * and toString gives the code back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIMapLayerProjection {

    @EnumValue("B")
    B("B"),
    @EnumValue("E")
    E("E"),
    @EnumValue("S")
    S("S"),
    @EnumValue("U")
    U("U"),
    @EnumValue("Z")
    Z("Z");

    public final String value;
    public static Map<String, HCIMapLayerProjection> constants = new HashMap<String, HCIMapLayerProjection>();

    static {
        for (HCIMapLayerProjection c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIMapLayerProjection(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Returns the constant whose value equals the input exactly. Anything else, null included,
     * throws IllegalArgumentException.
     */
    public static HCIMapLayerProjection fromValue(String value) {
        HCIMapLayerProjection constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
