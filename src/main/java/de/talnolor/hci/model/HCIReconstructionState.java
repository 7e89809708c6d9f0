/*
 * Enum of one-letter JSON states C, N, O, P and U, each keeping its letter in value. The static
 * block indexes them in constants so fromValue can look a letter up, and toString writes it back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIReconstructionState {

    @EnumValue("C")
    C("C"),
    @EnumValue("N")
    N("N"),
    @EnumValue("O")
    O("O"),
    @EnumValue("P")
    P("P"),
    @EnumValue("U")
    U("U");
    public final String value;

    HCIReconstructionState(String v) {
        value = v;
    }

    /**
     * A letter outside those five, or null, throws IllegalArgumentException.
     */
    public static HCIReconstructionState fromValue(String v) {
        if (constants.containsKey(v)) {
            return constants.get(v);
        }
        throw new IllegalArgumentException(v);
    }

    public static Map<String, HCIReconstructionState> constants = new HashMap<String,HCIReconstructionState>();

    static {
        for (HCIReconstructionState c: HCIReconstructionState.values()) {
            constants.put(c.value, c);
        }
    }

    @Override
    public String toString() {
        return this.value;
    }

}
