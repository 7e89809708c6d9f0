/*
 * Lists the client identifiers as constants, each bound to its exact wire string by @EnumValue and
 * the value field. A static map from string to constant, filled at class load, backs fromValue,
 * and toString returns the string, so the two round-trip. Where the string has a hyphen, which
 * Java names cannot hold, the constant uses an underscore instead, so name() and toString() then
 * differ.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

public enum HCIClientId {

    /**
     * Declaration order, not spelling, fixes ordinal() and the order of values(). Inserting or
     * moving a constant shifts the ordinal of every later one.
     */
    @EnumValue("ADAC")
    ADAC("ADAC"),
    @EnumValue("ARRIVA")
    ARRIVA("ARRIVA"),
    /**
     * Here the underscore belongs to the string itself, so name() and toString() match. Only
     * hyphens are swapped in constant names.
     */
    @EnumValue("AVV_AACHEN")
    AVV_AACHEN("AVV_AACHEN"),
    @EnumValue("BART")
    BART("BART"),
    @EnumValue("BVG")
    BVG("BVG"),
    @EnumValue("CDT")
    CDT("CDT"),
    @EnumValue("CFL")
    CFL("CFL"),
    @EnumValue("CMTA")
    CMTA("CMTA"),
    @EnumValue("DART")
    DART("DART"),
    @EnumValue("DB")
    DB("DB"),
    @EnumValue("DB-REGIO")
    DB_REGIO("DB-REGIO"),
    @EnumValue("DB-REGIO-BNAV")
    DB_REGIO_BNAV("DB-REGIO-BNAV"),
    @EnumValue("DB-REGIO-MVV")
    DB_REGIO_MVV("DB-REGIO-MVV"),
    @EnumValue("DB-REGIO-NRW")
    DB_REGIO_NRW("DB-REGIO-NRW"),
    @EnumValue("DB-REGIO-VGN")
    DB_REGIO_VGN("DB-REGIO-VGN"),
    @EnumValue("DB-REGIO-VRN")
    DB_REGIO_VRN("DB-REGIO-VRN"),
    @EnumValue("DB-REGIO-VRS")
    DB_REGIO_VRS("DB-REGIO-VRS"),
    @EnumValue("DB-REGIO-VVO")
    DB_REGIO_VVO("DB-REGIO-VVO"),
    @EnumValue("DB-REGIO-VVS")
    DB_REGIO_VVS("DB-REGIO-VVS"),
    @EnumValue("DB-UK-WEBTIS")
    DB_UK_WEBTIS("DB-UK-WEBTIS"),
    @EnumValue("DBZUGRADARNETZ")
    DBZUGRADARNETZ("DBZUGRADARNETZ"),
    @EnumValue("DK")
    DK("DK"),
    @EnumValue("DSB")
    DSB("DSB"),
    @EnumValue("DUBAI")
    DUBAI("DUBAI"),
    @EnumValue("ECONNECT")
    ECONNECT("ECONNECT"),
    @EnumValue("EMMA")
    EMMA("EMMA"),
    @EnumValue("TALNOLOR")
    TALNOLOR("TALNOLOR"),
    @EnumValue("HAPP")
    HAPP("HAPP"),
    @EnumValue("HVV")
    HVV("HVV"),
    @EnumValue("INVG")
    INVG("INVG"),
    @EnumValue("IRISHRAIL")
    IRISHRAIL("IRISHRAIL"),
    @EnumValue("JTMT")
    JTMT("JTMT"),
    @EnumValue("LOROL")
    LOROL("LOROL"),
    @EnumValue("MMILUX")
    MMILUX("MMILUX"),
    @EnumValue("MOOBILPLUS")
    MOOBILPLUS("MOOBILPLUS"),
    @EnumValue("NAHSH")
    NAHSH("NAHSH"),
    @EnumValue("NASA")
    NASA("NASA"),
    @EnumValue("NOKIA")
    NOKIA("NOKIA"),
    @EnumValue("NRI")
    NRI("NRI"),
    @EnumValue("NSB")
    NSB("NSB"),
    @EnumValue("NVV")
    NVV("NVV"),
    @EnumValue("NYC_HB")
    NYC_HB("NYC_HB"),
    @EnumValue("NYC_WW")
    NYC_WW("NYC_WW"),
    @EnumValue("OEBB")
    OEBB("OEBB"),
    @EnumValue("POSTAUTO")
    POSTAUTO("POSTAUTO"),
    @EnumValue("RMV")
    RMV("RMV"),
    @EnumValue("RMV-NAMO")
    RMV_NAMO("RMV-NAMO"),
    @EnumValue("RSAG")
    RSAG("RSAG"),
    @EnumValue("SAMTRAFIKEN")
    SAMTRAFIKEN("SAMTRAFIKEN"),
    @EnumValue("SBB")
    SBB("SBB"),
    @EnumValue("SBB-HAP")
    SBB_HAP("SBB-HAP"),
    @EnumValue("SBB-ZPS")
    SBB_ZPS("SBB-ZPS"),
    @EnumValue("SITKOL")
    SITKOL("SITKOL"),
    @EnumValue("SL")
    SL("SL"),
    @EnumValue("SNCB")
    SNCB("SNCB"),
    @EnumValue("SNCF")
    SNCF("SNCF"),
    @EnumValue("SNCF_LIVEMAP")
    SNCF_LIVEMAP("SNCF_LIVEMAP"),
    @EnumValue("SWO")
    SWO("SWO"),
    @EnumValue("S_BAHN_BERLIN")
    S_BAHN_BERLIN("S_BAHN_BERLIN"),
    @EnumValue("TRAFIKEN")
    TRAFIKEN("TRAFIKEN"),
    @EnumValue("TURKU")
    TURKU("TURKU"),
    @EnumValue("TWMETRO")
    TWMETRO("TWMETRO"),
    @EnumValue("VAO")
    VAO("VAO"),
    @EnumValue("VASTTRAFIK")
    VASTTRAFIK("VASTTRAFIK"),
    @EnumValue("VBB")
    VBB("VBB"),
    @EnumValue("VBN")
    VBN("VBN"),
    @EnumValue("VBZ")
    VBZ("VBZ"),
    @EnumValue("VEJ")
    VEJ("VEJ"),
    @EnumValue("VMT")
    VMT("VMT"),
    @EnumValue("VOR")
    VOR("VOR"),
    @EnumValue("VSN")
    VSN("VSN"),
    @EnumValue("VVW")
    VVW("VVW"),
    @EnumValue("ZVV")
    ZVV("ZVV"),
    /**
     * fromValue("ZPS-SAAR") returns ZPS_SAAR, whereas valueOf("ZPS-SAAR") and
     * fromValue("ZPS_SAAR") both throw IllegalArgumentException, so wire strings must go through
     * fromValue.
     */
    @EnumValue("ZPS-SAAR")
    ZPS_SAAR("ZPS-SAAR");

    public static Map<String, HCIClientId> constants = new HashMap<String, HCIClientId>();

    static {
        // Each value must be distinct. A repeated string would overwrite the earlier entry, and
        // fromValue would then only ever return the later constant.
        for (HCIClientId c: values()) {
            constants.put(c.value, c);
        }
    }

    public final String value;

    private HCIClientId(String value) {
        this.value = value;
    }

    /**
     * Lookup is exact and case-sensitive, so a lower-case or space-padded variant of a listed
     * value throws. Null throws too, since the map holds no null key.
     */
    public static HCIClientId fromValue(String value) {
        final HCIClientId constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }

    /**
     * Returns the wire string rather than name(), so string concatenation and logging show the
     * hyphenated form.
     */
    @Override
    public String toString() {
        return this.value;
    }
}
