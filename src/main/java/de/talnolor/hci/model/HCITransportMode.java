package de.talnolor.hci.model;

import c.a.x.c0.d;

import java.util.HashMap;
import java.util.Map;

/**
 * Transport mode codes; UNDEF is a real constant and is not produced for unknown input.
 */
public enum HCITransportMode {

    @d("BIKE")
    BIKE("BIKE"),
    @d("CAR")
    CAR("CAR"),
    @d("UNDEF")
    UNDEF("UNDEF"),
    @d("WALK")
    WALK("WALK");
    public final String value;
    public static Map<String, HCITransportMode> constants = new HashMap<String, HCITransportMode>();

    static {
        for (HCITransportMode c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCITransportMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    public static HCITransportMode fromValue(String value) {
        HCITransportMode constant = constants.get(value);
        if (constant == null) {
            // Unknown strings throw rather than yield UNDEF.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
