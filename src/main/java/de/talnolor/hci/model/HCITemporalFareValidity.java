/*
 * Holds fare validity data in JSON-mapped fields: six strings, a list of strings TD and an Integer
 * VD. The fields are public, and their getters and setters store and return the same references.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITemporalFareValidity {

    @JsonField
    public String BD;
    @JsonField
    public String BT;
    @JsonField
    public String ED;
    @JsonField
    public String ET;
    @JsonField
    public String RD;
    /**
     * TD starts as an empty list, so getTD returns a list rather than null unless setTD(null) is
     * called.
     */
    @JsonField
    public List<String> TD = new ArrayList<String>();
    @JsonField
    public String VC;
    @DefaultValue("-1")
    @JsonField
    public Integer VD;

    {
        // This matches @DefaultValue("-1"), so a newly constructed object holds -1 in VD rather
        // than null.
        VD = -1;
    }

    public String getBD() {
        return BD;
    }

    public String getBT() {
        return BT;
    }

    public String getED() {
        return ED;
    }

    public String getET() {
        return ET;
    }

    public String getRD() {
        return RD;
    }

    public List<String> getTD() {
        return TD;
    }

    public String getVC() {
        return VC;
    }

    public Integer getVD() {
        return VD;
    }

    public void setBD(String BD) {
        this.BD = BD;
    }

    public void setBT(String BT) {
        this.BT = BT;
    }

    public void setED(String ED) {
        this.ED = ED;
    }

    public void setET(String ET) {
        this.ET = ET;
    }

    public void setRD(String RD) {
        this.RD = RD;
    }

    /**
     * setTD stores the caller's list reference, so later changes to that list show through getTD.
     */
    public void setTD(List<String> TD) {
        this.TD = TD;
    }

    public void setVC(String VC) {
        this.VC = VC;
    }

    public void setVD(Integer VD) {
        this.VD = VD;
    }

}
