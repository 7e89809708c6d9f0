/*
 * Maps a fixed set of dotted string codes to enum constants and back for JSON binding. Each
 * constant keeps its code in value, and the @EnumValue annotation on it repeats the same string. A
 * static block indexes every constant by that string in constants when the class initializes.
 * fromValue looks a code up there and throws on unknown ones, and toString hands the code back, so
 * parsing and printing round-trip.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * values() yields constants in declaration order, which sorts the code strings character by
 * character, so VAO_10 comes before VAO_2 and HCSS_1_10 before HCSS_1_9; ordinal() follows the
 * same order.
 */
public enum HCIExtension
{
    /**
     * The code of this constant is the single character "*", not a form of its name, so
     * fromValue("*") returns _EMPTY_ while name() returns "_EMPTY_".
     */
    @EnumValue("*")
    _EMPTY_("*"),
    @EnumValue("ARRIVA.1")
    ARRIVA_1("ARRIVA.1"),
    @EnumValue("AUSTIN.1")
    AUSTIN_1("AUSTIN.1"),
    @EnumValue("AVV.AACHEN.1")
    AVV_AACHEN_1("AVV.AACHEN.1"),
    @EnumValue("BENE.1")
    BENE_1("BENE.1"),
    @EnumValue("BVG.1")
    BVG_1("BVG.1"),
    @EnumValue("DB-UK-WEBTIS.1")
    DB_UK_WEBTIS_1("DB-UK-WEBTIS.1"),
    /**
     * Each name mirrors its code with dots and dashes as underscores, letters upper-cased and
     * digits split from letters, so "DB.R15.04.a" is spelled DB_R_15_04_A; lookups from JSON must
     * use the code, not the name.
     */
    @EnumValue("DB.R15.04.a")
    DB_R_15_04_A("DB.R15.04.a"),
    @EnumValue("DB.R15.06.a")
    DB_R_15_06_A("DB.R15.06.a"),
    @EnumValue("DB.R15.12.a")
    DB_R_15_12_A("DB.R15.12.a"),
    @EnumValue("DB.R15.12.b")
    DB_R_15_12_B("DB.R15.12.b"),
    @EnumValue("DB.R16.06.a")
    DB_R_16_06_A("DB.R16.06.a"),
    @EnumValue("DB.R16.08.a")
    DB_R_16_08_A("DB.R16.08.a"),
    @EnumValue("DB.R16.10.a")
    DB_R_16_10_A("DB.R16.10.a"),
    @EnumValue("DB.R16.12.a")
    DB_R_16_12_A("DB.R16.12.a"),
    @EnumValue("DB.R17.08.a")
    DB_R_17_08_A("DB.R17.08.a"),
    @EnumValue("DB.R17.10.a")
    DB_R_17_10_A("DB.R17.10.a"),
    @EnumValue("DB.R18.04.a")
    DB_R_18_04_A("DB.R18.04.a"),
    @EnumValue("DB.R18.04.b")
    DB_R_18_04_B("DB.R18.04.b"),
    @EnumValue("DB.R18.06.a")
    DB_R_18_06_A("DB.R18.06.a"),
    @EnumValue("DB.R18.06.b")
    DB_R_18_06_B("DB.R18.06.b"),
    @EnumValue("DB.R19.04.a")
    DB_R_19_04_A("DB.R19.04.a"),
    @EnumValue("DB.R19.06.a")
    DB_R_19_06_A("DB.R19.06.a"),
    @EnumValue("DB.R19.12.a")
    DB_R_19_12_A("DB.R19.12.a"),
    @EnumValue("DB.REGIO.1")
    DB_REGIO_1("DB.REGIO.1"),
    @EnumValue("DBNETZZUGRADAR.1")
    DBNETZZUGRADAR_1("DBNETZZUGRADAR.1"),
    @EnumValue("DBNETZZUGRADAR.2")
    DBNETZZUGRADAR_2("DBNETZZUGRADAR.2"),
    @EnumValue("DIMIS.1")
    DIMIS_1("DIMIS.1"),
    @EnumValue("DK.1")
    DK_1("DK.1"),
    @EnumValue("DK.2")
    DK_2("DK.2"),
    @EnumValue("DK.3")
    DK_3("DK.3"),
    @EnumValue("DK.4")
    DK_4("DK.4"),
    @EnumValue("DK.5")
    DK_5("DK.5"),
    @EnumValue("DK.6")
    DK_6("DK.6"),
    @EnumValue("DK.7")
    DK_7("DK.7"),
    @EnumValue("DK.8")
    DK_8("DK.8"),
    @EnumValue("DK.9")
    DK_9("DK.9"),
    @EnumValue("DUBAI.1")
    DUBAI_1("DUBAI.1"),
    @EnumValue("DUBAI.2")
    DUBAI_2("DUBAI.2"),
    @EnumValue("DYNAMO.1")
    DYNAMO_1("DYNAMO.1"),
    @EnumValue("EMMA.1")
    EMMA_1("EMMA.1"),
    @EnumValue("EOS.1")
    EOS_1("EOS.1"),
    @EnumValue("HAPAG.1")
    HAPAG_1("HAPAG.1"),
    @EnumValue("HAPP.1")
    HAPP_1("HAPP.1"),
    @EnumValue("HCI.EXP")
    HCI_EXP("HCI.EXP"),
    @EnumValue("HCI.RC")
    HCI_RC("HCI.RC"),
    @EnumValue("HCSS.1.10")
    HCSS_1_10("HCSS.1.10"),
    @EnumValue("HCSS.1.11")
    HCSS_1_11("HCSS.1.11"),
    @EnumValue("HCSS.1.9")
    HCSS_1_9("HCSS.1.9"),
    @EnumValue("HVV.1")
    HVV_1("HVV.1"),
    @EnumValue("INNO.16")
    INNO_16("INNO.16"),
    @EnumValue("INNO.20")
    INNO_20("INNO.20"),
    @EnumValue("IR.1")
    IR_1("IR.1"),
    @EnumValue("JAVA.API.1")
    JAVA_API_1("JAVA.API.1"),
    @EnumValue("JAVA.API.2")
    JAVA_API_2("JAVA.API.2"),
    @EnumValue("JAVA.API.3")
    JAVA_API_3("JAVA.API.3"),
    @EnumValue("LOGMOBILE.1")
    LOGMOBILE_1("LOGMOBILE.1"),
    @EnumValue("LOROL.1")
    LOROL_1("LOROL.1"),
    @EnumValue("MMILUX.1")
    MMILUX_1("MMILUX.1"),
    @EnumValue("MMILUX.2")
    MMILUX_2("MMILUX.2"),
    @EnumValue("MMILUX.3")
    MMILUX_3("MMILUX.3"),
    @EnumValue("MMILUX.4")
    MMILUX_4("MMILUX.4"),
    @EnumValue("MOOBILPLUS")
    MOOBILPLUS("MOOBILPLUS"),
    @EnumValue("NASA.1")
    NASA_1("NASA.1"),
    @EnumValue("NASA.2")
    NASA_2("NASA.2"),
    @EnumValue("NASA.3")
    NASA_3("NASA.3"),
    @EnumValue("NASA.4")
    NASA_4("NASA.4"),
    @EnumValue("NOKIA.1")
    NOKIA_1("NOKIA.1"),
    @EnumValue("NSB.1")
    NSB_1("NSB.1"),
    @EnumValue("NT.1")
    NT_1("NT.1"),
    @EnumValue("NT.2")
    NT_2("NT.2"),
    @EnumValue("NT.3")
    NT_3("NT.3"),
    @EnumValue("NVV.6.0")
    NVV_6_0("NVV.6.0"),
    @EnumValue("OEBB.1")
    OEBB_1("OEBB.1"),
    @EnumValue("POSTAUTO.1")
    POSTAUTO_1("POSTAUTO.1"),
    @EnumValue("POSTAUTO.2")
    POSTAUTO_2("POSTAUTO.2"),
    @EnumValue("POSTAUTO.3")
    POSTAUTO_3("POSTAUTO.3"),
    @EnumValue("POSTAUTO.4")
    POSTAUTO_4("POSTAUTO.4"),
    @EnumValue("POSTAUTO.5")
    POSTAUTO_5("POSTAUTO.5"),
    @EnumValue("POSTAUTO.6")
    POSTAUTO_6("POSTAUTO.6"),
    @EnumValue("POSTAUTO.7")
    POSTAUTO_7("POSTAUTO.7"),
    @EnumValue("POSTAUTO.8")
    POSTAUTO_8("POSTAUTO.8"),
    @EnumValue("POSTAUTO.9")
    POSTAUTO_9("POSTAUTO.9"),
    @EnumValue("RMV.1")
    RMV_1("RMV.1"),
    @EnumValue("RMV.2")
    RMV_2("RMV.2"),
    @EnumValue("RMV.3")
    RMV_3("RMV.3"),
    /**
     * Here the digit is split from letters on both sides, so "S2R.1" is spelled S_2_R_1;
     * valueOf("S2R_1") throws, while fromValue("S2R.1") returns this constant.
     */
    @EnumValue("S2R.1")
    S_2_R_1("S2R.1"),
    @EnumValue("SAM.3.0")
    SAM_3_0("SAM.3.0"),
    @EnumValue("SBB.1")
    SBB_1("SBB.1"),
    @EnumValue("SBB.2")
    SBB_2("SBB.2"),
    @EnumValue("SBB.3")
    SBB_3("SBB.3"),
    @EnumValue("SBB.4")
    SBB_4("SBB.4"),
    @EnumValue("SBB.5")
    SBB_5("SBB.5"),
    @EnumValue("SBB.6")
    SBB_6("SBB.6"),
    @EnumValue("SBB.7")
    SBB_7("SBB.7"),
    @EnumValue("SBB.8")
    SBB_8("SBB.8"),
    @EnumValue("SBB.9")
    SBB_9("SBB.9"),
    @EnumValue("SBB.TZT.1")
    SBB_TZT_1("SBB.TZT.1"),
    @EnumValue("SBB.ZPS.1")
    SBB_ZPS_1("SBB.ZPS.1"),
    @EnumValue("SITKOL.1")
    SITKOL_1("SITKOL.1"),
    @EnumValue("SMARTRBL.ZAM.1.18")
    SMARTRBL_ZAM_1_18("SMARTRBL.ZAM.1.18"),
    @EnumValue("SNCB.1")
    SNCB_1("SNCB.1"),
    @EnumValue("SNCB.2")
    SNCB_2("SNCB.2"),
    @EnumValue("SNCF.1")
    SNCF_1("SNCF.1"),
    @EnumValue("SWITCHH.1")
    SWITCHH_1("SWITCHH.1"),
    @EnumValue("UK.TTL.1")
    UK_TTL_1("UK.TTL.1"),
    @EnumValue("UK.TTL.2")
    UK_TTL_2("UK.TTL.2"),
    @EnumValue("VAO.1")
    VAO_1("VAO.1"),
    @EnumValue("VAO.10")
    VAO_10("VAO.10"),
    @EnumValue("VAO.11")
    VAO_11("VAO.11"),
    @EnumValue("VAO.2")
    VAO_2("VAO.2"),
    @EnumValue("VAO.3")
    VAO_3("VAO.3"),
    @EnumValue("VAO.4")
    VAO_4("VAO.4"),
    @EnumValue("VAO.5")
    VAO_5("VAO.5"),
    @EnumValue("VAO.6")
    VAO_6("VAO.6"),
    @EnumValue("VAO.7")
    VAO_7("VAO.7"),
    @EnumValue("VAO.8")
    VAO_8("VAO.8"),
    @EnumValue("VAO.9")
    VAO_9("VAO.9"),
    @EnumValue("VBB.1")
    VBB_1("VBB.1"),
    @EnumValue("VBB.2")
    VBB_2("VBB.2"),
    @EnumValue("VBB.3")
    VBB_3("VBB.3"),
    @EnumValue("VBB.4")
    VBB_4("VBB.4"),
    @EnumValue("VBB.5")
    VBB_5("VBB.5"),
    @EnumValue("VBN.1")
    VBN_1("VBN.1"),
    @EnumValue("VBN.2")
    VBN_2("VBN.2"),
    @EnumValue("VBN.3")
    VBN_3("VBN.3"),
    @EnumValue("VBN.4")
    VBN_4("VBN.4"),
    @EnumValue("VOR.1")
    VOR_1("VOR.1"),
    @EnumValue("VRR.1")
    VRR_1("VRR.1"),
    @EnumValue("WEBAPP.1")
    WEBAPP_1("WEBAPP.1"),
    @EnumValue("ZVV.1")
    ZVV_1("ZVV.1"),
    @EnumValue("ZVV.2")
    ZVV_2("ZVV.2");
    /**
     * Filled by the static block below with one entry per constant, keyed by value. The block runs
     * after all constants are built, which is why the loop can call values(). If two constants
     * ever shared a code, the later one in declaration order would overwrite the earlier entry and
     * become the only one fromValue can return.
     */
    public static Map<String, HCIExtension> constants = new HashMap<String, HCIExtension>();

    static {
        for (HCIExtension c: values()) {
            constants.put(c.value, c);
        }
    }

    /**
     * The code string exchanged in JSON; it is set once by the constructor and is non-null for
     * every constant declared here.
     */
    public final String value;

    private HCIExtension(String value) {
        this.value = value;
    }

    /**
     * Returns the code rather than the constant name, so string concatenation and logging print
     * "VAO.10" instead of "VAO_10".
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive: "DB.R15.04.a" gives DB_R_15_04_A, while "db.r15.04.a" or
     * "DB_R_15_04_A" finds no entry and throws. A null argument also throws, since the map holds
     * no null key; the exception message is the rejected value.
     */
    public static HCIExtension fromValue(String value) {
        HCIExtension constant = constants.get(value);
        if (constant == null) {
            throw new IllegalArgumentException(value);
        }
        return constant;
    }
}
