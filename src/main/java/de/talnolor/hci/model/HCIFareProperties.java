/*
 * Holds JSON-bound fare properties: four Strings with no initial value, six Integers that start at
 * 0, two Booleans that start at false, and a list of HCIFareNamedValue that starts empty. Each
 * default is written twice, as @DefaultValue text and as a field initializer, so an object built
 * with new already holds the value the annotation names. The accessors only read and replace
 * fields.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIFareProperties {

    @JsonField
    public String CC;
    @JsonField
    public String CF;
    @JsonField
    public String DF;
    @DefaultValue("0")
    @JsonField
    public Integer FC = 0;
    /**
     * The Boolean wrapper starts at false, not null, so unboxing it on a new instance does not
     * throw; a setter call with null brings back a null that unboxing would reject.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean IR = false;
    @DefaultValue("0")
    @JsonField
    public Integer LA = 0;
    @DefaultValue("0")
    @JsonField
    public Integer LN = 0;
    /**
     * Starts as an empty list; setNV stores the caller's list reference unchanged, null included.
     */
    @JsonField
    public List<HCIFareNamedValue> NV = new ArrayList<>();
    @DefaultValue("0")
    @JsonField
    public Integer PS = 0;
    @JsonField
    public String RC;
    @DefaultValue("false")
    @JsonField
    public Boolean TF = false;
    @DefaultValue("0")
    @JsonField
    public Integer UA = 0;
    @DefaultValue("0")
    @JsonField
    public Integer UN = 0;


    public String getCC() {
        return CC;
    }

    public String getCF() {
        return CF;
    }

    public String getDF() {
        return DF;
    }

    public Integer getFC() {
        return FC;
    }

    public Boolean getIR() {
        return IR;
    }

    public Integer getLA() {
        return LA;
    }

    public Integer getLN() {
        return LN;
    }

    public List<HCIFareNamedValue> getNV() {
        return NV;
    }

    public Integer getPS() {
        return PS;
    }

    public String getRC() {
        return RC;
    }

    public Boolean getTF() {
        return TF;
    }

    public Integer getUA() {
        return UA;
    }

    public Integer getUN() {
        return UN;
    }

    public void setCC(String value) {
        this.CC = value;
    }

    public void setCF(String value) {
        this.CF = value;
    }

    public void setDF(String value) {
        this.DF = value;
    }

    public void setFC(Integer value) {
        this.FC = value;
    }

    public void setIR(Boolean value) {
        this.IR = value;
    }

    public void setLA(Integer value) {
        this.LA = value;
    }

    public void setLN(Integer value) {
        this.LN = value;
    }

    public void setNV(List<HCIFareNamedValue> value) {
        this.NV = value;
    }

    public void setPS(Integer ps) {
        this.PS = ps;
    }

    public void setRC(String value) {
        this.RC = value;
    }

    public void setTF(Boolean value) {
        this.TF = value;
    }

    public void setUA(Integer value) {
        this.UA = value;
    }

    public void setUN(Integer value) {
        this.UN = value;
    }
}
