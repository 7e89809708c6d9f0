/*
 * Enumerates nine text instruction types, from BOLD to WEBVIEW, each serialized as its own name. A
 * static map filled once at class initialization lets fromValue turn a string back into its
 * constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCITextInstructionType {

    @EnumValue("BOLD")
    BOLD("BOLD"),
    @EnumValue("CALL")
    CALL("CALL"),
    @EnumValue("COLOR")
    COLOR("COLOR"),
    @EnumValue("ICON")
    ICON("ICON"),
    @EnumValue("ITALIC")
    ITALIC("ITALIC"),
    @EnumValue("LINK")
    LINK("LINK"),
    @EnumValue("NONE")
    NONE("NONE"),
    @EnumValue("PROD")
    PROD("PROD"),
    @EnumValue("WEBVIEW")
    WEBVIEW("WEBVIEW");
    public final String value;
    public static Map<String, HCITextInstructionType> constants = new HashMap<String, HCITextInstructionType>();

    static {
        // This loop needs the constants to exist already; enum constants are initialized before
        // the map field and this block, so all nine get registered.
        for (HCITextInstructionType c: values()) {
            constants.put(c.value, c);
        }
    }

    private HCITextInstructionType(String value) {
        this.value = value;
    }

    public static HCITextInstructionType fromValue(String value) {
        HCITextInstructionType constant = constants.get(value);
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
