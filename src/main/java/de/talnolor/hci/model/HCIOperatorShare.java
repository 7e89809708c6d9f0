/*
 * Bundles two Strings, three Integers, an HCIFarePrice and the Integer SHR, each with a plain
 * getter and setter; the upper-case names are kept as they stand in the accessors, such as getCET
 * and setPRC.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

public class HCIOperatorShare {

    @JsonField
    public String CET;
    @JsonField
    public Integer DL;
    @JsonField
    public Integer OL;
    @JsonField
    public Integer OP;
    @JsonField
    public String PCS;
    @JsonField
    public HCIFarePrice PRC;
    /**
     * Unlike DL, OL and OP, which stay null until set, SHR starts at 0 to match the JsonDefault
     * string; setSHR(null) still clears it.
     */
    @JsonDefault("0")
    @JsonField
    public Integer SHR = 0;

    public String getCET() {
        return CET;
    }

    public Integer getDL() {
        return DL;
    }

    public Integer getOL() {
        return OL;
    }

    public Integer getOP() {
        return OP;
    }

    public String getPCS() {
        return PCS;
    }

    public HCIFarePrice getPRC() {
        return PRC;
    }

    public Integer getSHR() {
        return SHR;
    }

    public void setCET(String CET) {
        this.CET = CET;
    }

    public void setDL(Integer DL) {
        this.DL = DL;
    }

    public void setOL(Integer OL) {
        this.OL = OL;
    }

    public void setOP(Integer OP) {
        this.OP = OP;
    }

    public void setPCS(String PCS) {
        this.PCS = PCS;
    }

    public void setPRC(HCIFarePrice PRC) {
        this.PRC = PRC;
    }

    public void setSHR(Integer SHR) {
        this.SHR = SHR;
    }

}
