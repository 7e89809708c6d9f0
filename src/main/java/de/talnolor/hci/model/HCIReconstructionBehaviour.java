/*
 * Enum of three JSON codes: AR, OC and U. The constants map built in the static block lets
 * fromValue turn a code into a constant, and toString returns the code itself.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReconstructionBehaviour {

    @EnumValue("AR")
    AR("AR"),
    @EnumValue("OC")
    OC("OC"),
    @EnumValue("U")
    U("U");
    public final String value;

    HCIReconstructionBehaviour(String v) {
        value = v;
    }

    public static HCIReconstructionBehaviour fromValue(String v) {
        if (constants.containsKey(v)) {
            return constants.get(v);
        }
        throw new IllegalArgumentException(v);
    }

    public static Map<String, HCIReconstructionBehaviour> constants = new HashMap<String,HCIReconstructionBehaviour>();

    static {
        for (HCIReconstructionBehaviour c: HCIReconstructionBehaviour.values()) {
            constants.put(c.value, c);
        }
    }

    /**
     * Returning value rather than the inherited name keeps output tied to the JSON code even if a
     * constant is renamed.
     */
    @Override
    public String toString() {
        return this.value;
    }

}
