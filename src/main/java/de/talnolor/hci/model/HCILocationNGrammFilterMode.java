/*
 * Lists 24 filter modes whose wire strings equal their constant names, grouped under the prefixes
 * DIST, EXCL and SLCT plus the single ONLY_META. The static block indexes every constant by its
 * value into constants, which fromValue reads. toString returns the value, so a mode written out
 * with toString comes back as the same constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCILocationNGrammFilterMode {

    @EnumValue("DIST_ATTR")
    DIST_ATTR("DIST_ATTR"),
    @EnumValue("DIST_INFO")
    DIST_INFO("DIST_INFO"),
    @EnumValue("DIST_PERI")
    DIST_PERI("DIST_PERI"),
    @EnumValue("DIST_PERI_REQ")
    DIST_PERI_REQ("DIST_PERI_REQ"),
    @EnumValue("DIST_RNG")
    DIST_RNG("DIST_RNG"),
    @EnumValue("DIST_STNR")
    DIST_STNR("DIST_STNR"),
    @EnumValue("DIST_STNR_PREF")
    DIST_STNR_PREF("DIST_STNR_PREF"),
    @EnumValue("EXCL_ATTR")
    EXCL_ATTR("EXCL_ATTR"),
    @EnumValue("EXCL_INFO")
    EXCL_INFO("EXCL_INFO"),
    @EnumValue("EXCL_META")
    EXCL_META("EXCL_META"),
    @EnumValue("EXCL_PERI")
    EXCL_PERI("EXCL_PERI"),
    @EnumValue("EXCL_PERI_REQ")
    EXCL_PERI_REQ("EXCL_PERI_REQ"),
    @EnumValue("EXCL_RNG")
    EXCL_RNG("EXCL_RNG"),
    @EnumValue("EXCL_STNR")
    EXCL_STNR("EXCL_STNR"),
    @EnumValue("EXCL_STNR_PREF")
    EXCL_STNR_PREF("EXCL_STNR_PREF"),
    @EnumValue("ONLY_META")
    ONLY_META("ONLY_META"),
    @EnumValue("SLCT_ATTR")
    SLCT_ATTR("SLCT_ATTR"),
    @EnumValue("SLCT_INFO")
    SLCT_INFO("SLCT_INFO"),
    @EnumValue("SLCT_PERI")
    SLCT_PERI("SLCT_PERI"),
    @EnumValue("SLCT_PERI_REQ")
    SLCT_PERI_REQ("SLCT_PERI_REQ"),
    @EnumValue("SLCT_PROD")
    SLCT_PROD("SLCT_PROD"),
    @EnumValue("SLCT_RNG")
    SLCT_RNG("SLCT_RNG"),
    @EnumValue("SLCT_STNR")
    SLCT_STNR("SLCT_STNR"),
    @EnumValue("SLCT_STNR_PREF")
    SLCT_STNR_PREF("SLCT_STNR_PREF");

    public final String value;
    /**
     * Filled once in the static block. Enum constants are created before static blocks run, so
     * values() is complete there. If two constants shared a value, the later one in declaration
     * order would overwrite the earlier entry.
     */
    public static Map<String, HCILocationNGrammFilterMode> constants = new HashMap<>();

    static {
        for (HCILocationNGrammFilterMode c: values()) {
            constants.put(c.value, c);
        }
    }

    HCILocationNGrammFilterMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Needs an exact, case-sensitive match: "DIST_RNG" returns DIST_RNG, while "dist_rng" or null
     * throws IllegalArgumentException.
     */
    public static HCILocationNGrammFilterMode fromValue(String value) {
        HCILocationNGrammFilterMode constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
