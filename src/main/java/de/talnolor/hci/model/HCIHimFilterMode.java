package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Selects which filter set a hit is added to. The wire code equals the constant name.
 */
public enum HCIHimFilterMode {

    /**
     * Add to filter_bits, it will be used in the implicit hybrid search. Only consider those semantic regions whose geo descriptions are part of the attached PROFILE. If additional matches in the Him database should be found, explicitly exclude these regions by adding filter 'EXC'.
     *
     */
    @EnumValue("BIT")
    BIT("BIT"),
    /**
     * Add to filter_ps_exc
     *
     */
    @EnumValue("EXC")
    EXC("EXC"),
    /**
     * Add to filter_ps_inc
     *
     */
    @EnumValue("INC")
    INC("INC");

    public final String value;
    /**
     * Public mutable lookup table built once at class load. Changing it alters fromValue.
     */
    public static Map<String, HCIHimFilterMode> constants = new HashMap<String, HCIHimFilterMode>();

    static {
        for (HCIHimFilterMode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIHimFilterMode(String value) {
        this.value = value;
    }

    /**
     * Unknown or null codes throw IllegalArgumentException rather than falling back to a mode.
     */
    public static HCIHimFilterMode fromValue(String value) {
        HCIHimFilterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return value;
    }

}
