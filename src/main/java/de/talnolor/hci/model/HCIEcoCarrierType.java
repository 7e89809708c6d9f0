/*
 * Lists the three carrier types and converts between their JSON text and constants; HCIEco uses
 * PUT from here as its default type.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIEcoCarrierType {

    @EnumValue(value = "PFT")
    PFT("PFT"),
    @EnumValue(value = "PRT")
    PRT("PRT"),
    @EnumValue(value = "PUT")
    PUT("PUT");

    public final String value;
    public static Map<String, HCIEcoCarrierType> constants = new HashMap();

    static {
        for (HCIEcoCarrierType c : values()) {
            constants.put(c.value, c);
        }
    }

    HCIEcoCarrierType(String value) {
        this.value = value;
    }

    /**
     * Looks the text up in the map filled at class load; an unknown value or null throws
     * IllegalArgumentException rather than returning null.
     */
    public static HCIEcoCarrierType fromValue(String value) {
        HCIEcoCarrierType constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }

    @Override
    public String toString() {
        return value;
    }

}
