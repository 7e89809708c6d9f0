/*
 * Enum of twenty-eight constants whose values run from "1.00" to "1.27" in steps of 0.01, declared
 * in that ascending order. toString returns the value string and fromValue turns such a string
 * back into its constant through a map filled at class initialisation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Version of the HCI interface
 * 
 */
public enum HCIVersion {

    /**
     * Constants are named _1_00 and so on because "1.00" cannot be a Java identifier; the
     * underscores stand in for the dot. Declaration order follows the value strings, so ordinal()
     * and compareTo rank _1_27 above _1_00.
     */
    @EnumValue("1.00")
    _1_00("1.00"),
    @EnumValue("1.01")
    _1_01("1.01"),
    @EnumValue("1.02")
    _1_02("1.02"),
    @EnumValue("1.03")
    _1_03("1.03"),
    @EnumValue("1.04")
    _1_04("1.04"),
    @EnumValue("1.05")
    _1_05("1.05"),
    @EnumValue("1.06")
    _1_06("1.06"),
    @EnumValue("1.07")
    _1_07("1.07"),
    @EnumValue("1.08")
    _1_08("1.08"),
    @EnumValue("1.09")
    _1_09("1.09"),
    @EnumValue("1.10")
    _1_10("1.10"),
    @EnumValue("1.11")
    _1_11("1.11"),
    @EnumValue("1.12")
    _1_12("1.12"),
    @EnumValue("1.13")
    _1_13("1.13"),
    @EnumValue("1.14")
    _1_14("1.14"),
    @EnumValue("1.15")
    _1_15("1.15"),
    @EnumValue("1.16")
    _1_16("1.16"),
    @EnumValue("1.17")
    _1_17("1.17"),
    @EnumValue("1.18")
    _1_18("1.18"),
    @EnumValue("1.19")
    _1_19("1.19"),
    @EnumValue("1.20")
    _1_20("1.20"),
    @EnumValue("1.21")
    _1_21("1.21"),
    @EnumValue("1.22")
    _1_22("1.22"),
	@EnumValue("1.23")
    _1_23("1.23"),
	@EnumValue("1.24")
    _1_24("1.24"),
	@EnumValue("1.25")
    _1_25("1.25"),
	@EnumValue("1.26")
    _1_26("1.26"),
	@EnumValue("1.27")
    _1_27("1.27");
    
    
    public final String value;
    /**
     * One entry per constant, keyed by value string, filled once by the static block below after
     * every constant is built.
     */
    public static Map<String, HCIVersion> constants = new HashMap<String, HCIVersion>();

    static {
        for (HCIVersion c : values()) {
            constants.put(c.value, c);
        }
    }

    private HCIVersion(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Lookup is by exact string, so the two decimal places matter: "1.10" returns _1_10, while
     * "1.1", "1.28" or null throw IllegalArgumentException with that value as message.
     */
    public static HCIVersion fromValue(String value) {
        HCIVersion constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}
