/*
 * Four provider codes, each value identical to its constant name, with lookup by value through
 * fromValue and the value returned by toString.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIGisProvider {

    @EnumValue("E")
    E("E"),
    @EnumValue("H")
    H("H"),
    @EnumValue("M")
    M("M"),
    @EnumValue("U")
    U("U");
    public final String value;
    public static Map<String, HCIGisProvider> constants = new HashMap<String, HCIGisProvider>();

    static {
        for (HCIGisProvider c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCIGisProvider(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Relies on the static block having run, which the JVM guarantees before any static method
     * call; unknown codes throw IllegalArgumentException.
     */
    public static HCIGisProvider fromValue(String value) {
        HCIGisProvider constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
