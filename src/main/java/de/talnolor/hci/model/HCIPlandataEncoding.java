/*
 * Names nine character-set strings as constants, keeps a static map from each string to its
 * constant, resolves strings with fromValue and renders constants back with toString.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIPlandataEncoding {

    /**
     * Hyphens are not legal in Java identifiers, so constant names use underscores while the
     * stored string keeps the hyphen; toString on ISO_8859_1 gives "ISO-8859-1", unlike name().
     */
    @EnumValue(value = "ISO-8859-1")
    ISO_8859_1("ISO-8859-1"),

    @EnumValue(value = "ISO-8859-15")
    ISO_8859_15("ISO-8859-15"),

    @EnumValue(value = "ISO-8859-2")
    ISO_8859_2("ISO-8859-2"),

    @EnumValue(value = "ISO-8859-5")
    ISO_8859_5("ISO-8859-5"),

    @EnumValue(value = "ISO-8859-9")
    ISO_8859_9("ISO-8859-9"),

    @EnumValue(value = "UNKNOWN")
    UNKNOWN("UNKNOWN"),

    @EnumValue(value = "UTF-16")
    UTF_16("UTF-16"),

    @EnumValue(value = "UTF-32")
    UTF_32("UTF-32"),

    @EnumValue(value = "UTF-8")
    UTF_8("UTF-8");

    public static Map<String, HCIPlandataEncoding> constants = new HashMap<>();

    static {
        for (HCIPlandataEncoding value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIPlandataEncoding(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Keys are the hyphenated strings: "UTF-8" returns UTF_8, whereas "UTF_8" throws
     * IllegalArgumentException.
     */
    public static HCIPlandataEncoding fromValue(String value) {
        HCIPlandataEncoding constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
