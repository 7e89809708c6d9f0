/*
 * Enum of four constants, EXR, NER, NEXR and NXR, whose value strings equal their names. toString
 * returns the value and fromValue maps a value back to its constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIViaStatus {
    @EnumValue("EXR")
    EXR("EXR"),
    @EnumValue("NER")
    NER("NER"),
    @EnumValue("NEXR")
    NEXR("NEXR"),
    @EnumValue("NXR")
    NXR("NXR");
    public final String value;
    /**
     * Filled once by the static block. The keys differ from one another even though some share
     * letters, such as "NXR" and "NEXR".
     */
    public static Map<String, HCIViaStatus> constants = new HashMap<String, HCIViaStatus>();

    static {
        for (HCIViaStatus c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIViaStatus(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Exact match only: "NER" returns NER, while "ner", "" or null throw IllegalArgumentException
     * carrying the input.
     */
    public static HCIViaStatus fromValue(String value) {
        HCIViaStatus constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
