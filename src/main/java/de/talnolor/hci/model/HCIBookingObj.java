/*
 * Carries one booking object for JSON mapping under short upper-case field names. CLD starts as an
 * empty list, FD as -1 and FF as true, each fixed by both an initializer and a matching
 * @DefaultValue. Every other field starts null. The getters and setters only read and write the
 * public fields.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObj {

    /**
     * The setter stores the caller's list itself and the getter returns that same list, so edits
     * made through either reach this object.
     */
    @JsonField
    public List<HCIOperatorShare> CLD = new ArrayList<>();
    @JsonField
    public String CS;
    @JsonField
    public Integer CT;
    /**
     * Keep this annotation and the initializer equal. Changing one alone leaves a freshly built
     * object and the declared default disagreeing.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer FD = -1;
    @DefaultValue("true")
    @JsonField
    public Boolean FF = true;
    /**
     * Boxed types let any numeric or boolean field be null. Unboxing one, as in int fo = getFO()
     * before setFO was called, throws NullPointerException.
     */
    @JsonField
    public Integer FO;
    @JsonField
    public HCIFareProperties FP;
    @JsonField
    public String FS;
    @JsonField
    public Integer LVL;
    @JsonField
    public String P;
    @JsonField
    public String PCR;
    @JsonField
    public HCIFarePrice PRC;
    @JsonField
    public Integer PRD;
    /**
     * SV and TV hold separate validity objects, one spatial and one temporal, and either may be
     * null independently of the other.
     */
    @JsonField
    public HCISpatialFareValidity SV;
    @JsonField
    public HCITemporalFareValidity TV;
    @JsonField
    public String VT;
    @JsonField
    public Integer DV;

    public List<HCIOperatorShare> getCLD() {
        return CLD;
    }

    public String getCS() {
        return CS;
    }

    public Integer getCT() {
        return CT;
    }

    public Integer getDV() {
        return DV;
    }

    public Integer getFD() {
        return FD;
    }

    public Boolean getFF() {
        return FF;
    }

    public Integer getFO() {
        return FO;
    }

    public HCIFareProperties getFP() {
        return FP;
    }

    public String getFS() {
        return FS;
    }

    public Integer getLVL() {
        return LVL;
    }

    public String getP() {
        return P;
    }

    public String getPCR() {
        return PCR;
    }

    public HCIFarePrice getPRC() {
        return PRC;
    }

    public Integer getPRD() {
        return PRD;
    }

    public HCISpatialFareValidity getSV() {
        return SV;
    }

    public HCITemporalFareValidity getTV() {
        return TV;
    }

    public String getVT() {
        return VT;
    }

    public void setCLD(List<HCIOperatorShare> value) {
        this.CLD = value;
    }

    public void setCS(String value) {
        this.CS = value;
    }

    public void setCT(Integer value) {
        this.CT = value;
    }

    public void setDV(Integer value) {
        this.DV = value;
    }

    public void setFD(Integer value) {
        this.FD = value;
    }

    public void setFF(Boolean value) {
        this.FF = value;
    }

    public void setFO(Integer value) {
        this.FO = value;
    }

    public void setFP(HCIFareProperties value) {
        this.FP = value;
    }

    public void setFS(String value) {
        this.FS = value;
    }

    public void setLVL(Integer value) {
        this.LVL = value;
    }

    public void setP(String value) {
        this.P = value;
    }

    public void setPCR(String value) {
        this.PCR = value;
    }

    public void setPRC(HCIFarePrice value) {
        this.PRC = value;
    }

    public void setPRD(Integer value) {
        this.PRD = value;
    }

    public void setSV(HCISpatialFareValidity value) {
        this.SV = value;
    }

    public void setTV(HCITemporalFareValidity value) {
        this.TV = value;
    }

    public void setVT(String value) {
        this.VT = value;
    }
}
