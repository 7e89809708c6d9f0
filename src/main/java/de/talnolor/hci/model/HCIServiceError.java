/*
 * Maps service error codes between strings and constants. OK, FAIL and the H-prefixed codes each
 * keep their exact string as value. The static block indexes them all, fromValue resolves a
 * received code, and toString returns that code again.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The error of a service result: OK, a general failure, or the server's numbered error.
 */
public enum HCIServiceError {
    @EnumValue("OK")
    OK("OK"),

    @EnumValue("FAIL")
    FAIL("FAIL"),

    @EnumValue("H200")
    H200("H200"),

    @EnumValue("H390")
    H390("H390"),

    @EnumValue("H410")
    H410("H410"),

    @EnumValue("H455")
    H455("H455"),

    @EnumValue("H460")
    H460("H460"),

    @EnumValue("H480")
    H480("H480"),

    @EnumValue("H481")
    H481("H481"),

    @EnumValue("H482")
    H482("H482"),

    @EnumValue("H500")
    H500("H500"),

    @EnumValue("H887")
    H887("H887"),

    @EnumValue("H888")
    H888("H888"),

    @EnumValue("H889")
    H889("H889"),

    @EnumValue("H890")
    H890("H890"),

    @EnumValue("H891")
    H891("H891"),

    @EnumValue("H892")
    H892("H892"),

    @EnumValue("H895")
    H895("H895"),

    @EnumValue("H899")
    H899("H899"),

    @EnumValue("H900")
    H900("H900"),

    @EnumValue("H901")
    H901("H901"),

    @EnumValue("H9220")
    H9220("H9220"),

    @EnumValue("H9230")
    H9230("H9230"),

    @EnumValue("H9240")
    H9240("H9240"),

    @EnumValue("H9250")
    H9250("H9250"),

    @EnumValue("H9260")
    H9260("H9260"),

    @EnumValue("H9280")
    H9280("H9280"),

    @EnumValue("H9300")
    H9300("H9300"),

    @EnumValue("H9320")
    H9320("H9320"),

    @EnumValue("H9360")
    H9360("H9360"),

    @EnumValue("H9380")
    H9380("H9380"),

    @EnumValue("H9400")
    H9400("H9400");

    /**
     * Built once in the static block from values(). Every constant's string is distinct, so the
     * map holds all 32 entries, one per constant.
     */
    public static Map<String, HCIServiceError> constants = new HashMap<>();

    static {
        for (HCIServiceError value: values()) {
            constants.put(value.value, value);
        }
    }

    public final String value;

    private HCIServiceError(String value) {
        this.value = value;
    }

    public String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive: "H200" yields H200, while "h200", "H2000" or null find
     * no entry. Those throw IllegalArgumentException carrying the input as the message. A code not
     * listed here therefore surfaces as an exception, never as a null result.
     */
    public static HCIServiceError fromValue(String value) {
        HCIServiceError constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

}
