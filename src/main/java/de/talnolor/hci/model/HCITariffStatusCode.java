/*
 * Enumerates three tariff status codes whose wire strings equal their constant names. A static
 * lookup table filled once at class load maps each string back to its constant, so
 * fromValue(OK.toString()) returns OK.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITariffStatusCode {

    @EnumValue("NA")
    NA("NA"),
    @EnumValue("OFF")
    OFF("OFF"),
    @EnumValue("OK")
    OK("OK");
    public final String value;
    public static Map<String, HCITariffStatusCode> constants = new HashMap<String, HCITariffStatusCode>();

    static {
        // This runs after all three constants exist, because enum constants are initialized before
        // later static fields and blocks.
        for (HCITariffStatusCode c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITariffStatusCode(String value) {
        this.value = value;
    }

    public static HCITariffStatusCode fromValue(String value) {
        HCITariffStatusCode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    public String toString() {
        return this.value;
    }

}
