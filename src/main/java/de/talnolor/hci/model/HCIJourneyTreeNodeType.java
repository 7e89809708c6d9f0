/*
 * Six single-letter node type codes, each mapped to and from its one-letter string through the
 * static constants map and fromValue, with toString returning that same letter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIJourneyTreeNodeType {

    @EnumValue("C")
    C("C"),
    @EnumValue("D")
    D("D"),
    @EnumValue("L")
    L("L"),
    @EnumValue("O")
    O("O"),
    @EnumValue("P")
    P("P"),
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCIJourneyTreeNodeType> constants = new HashMap<String,HCIJourneyTreeNodeType>();

    static {
        for (HCIJourneyTreeNodeType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyTreeNodeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCIJourneyTreeNodeType fromValue(String value) {
        // Any letter outside C, D, L, O, P and U (lowercase letters included), or a null value,
        // makes the lookup fail and throws IllegalArgumentException with the input as its message.
        HCIJourneyTreeNodeType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
