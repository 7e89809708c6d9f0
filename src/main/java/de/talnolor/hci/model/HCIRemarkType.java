/*
 * Enum of remark type codes, mostly single letters plus ED and TAR, where each constant holds its
 * code string. A static map built at class load turns a code back into its constant through
 * fromValue, and toString returns the code.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIRemarkType {

    @EnumValue("A")
    A("A"),

    @EnumValue("B")
    B("B"),

    @EnumValue("C")
    C("C"),

    @EnumValue("D")
    D("D"),

    @EnumValue("ED")
    ED("ED"),

    @EnumValue("G")
    G("G"),

    @EnumValue("H")
    H("H"),

    @EnumValue("I")
    I("I"),

    @EnumValue("K")
    K("K"),

    @EnumValue("L")
    L("L"),

    @EnumValue("M")
    M("M"),

    @EnumValue("N")
    N("N"),

    @EnumValue("O")
    O("O"),

    @EnumValue("P")
    P("P"),

    @EnumValue("Q")
    Q("Q"),

    @EnumValue("R")
    R("R"),

    @EnumValue("S")
    S("S"),

    @EnumValue("TAR")
    TAR("TAR"),

    @EnumValue("U")
    U("U"),

    @EnumValue("V")
    V("V"),

    @EnumValue("W")
    W("W"),

    @EnumValue("X")
    X("X"),

    @EnumValue("Y")
    Y("Y"),

    @EnumValue("Z")
    Z("Z");

    public final String value;
    /**
     * Public and mutable. It is filled once by the static block below, which runs after all
     * constants exist, so values() is complete.
     */
    public static Map<String, HCIRemarkType> constants = new HashMap<String, HCIRemarkType>();

    static {
        for (HCIRemarkType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIRemarkType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive lookup: fromValue("TAR") returns TAR, while "tar", "E" or null throw
     * IllegalArgumentException with the input as message.
     */
    public static HCIRemarkType fromValue(String value) {
        HCIRemarkType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    @Override
    public String toString() {
        return this.value;
    }
}
