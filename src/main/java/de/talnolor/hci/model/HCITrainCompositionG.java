/*
 * Mutable holder combining a string, two nested lists and two counters with a flag. Its lists hold
 * HCITrainCompositionT and HCITrainCompositionC entries, and each HCITrainCompositionC in turn
 * nests HCITrainCompositionA lists, so an instance of this class sits above both. Accessors read
 * and overwrite the fields without checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionG {

    @JsonField
    public String i;
    /**
     * Both lists start empty and are returned by reference, so changes made through getT or getC
     * alter this object. A setter given null replaces the list with null.
     */
    @JsonField
    public List<HCITrainCompositionT> T = new ArrayList<HCITrainCompositionT>();
    @JsonField
    public List<HCITrainCompositionC> C = new ArrayList<HCITrainCompositionC>();
    @JsonField
    @DefaultValue("0")
    public Integer fc = 0;
    @JsonField
    @DefaultValue("0")
    public Integer lc = 0;
    @JsonField
    @DefaultValue("false")
    public Boolean r = false;

    public List<HCITrainCompositionC> getC() {
        return C;
    }

    public Integer getFc() {
        return fc;
    }

    public String getI() {
        return i;
    }

    public Integer getLc() {
        return lc;
    }

    public Boolean getR() {
        return r;
    }

    public List<HCITrainCompositionT> getT() {
        return T;
    }

    public void setC(List<HCITrainCompositionC> C) {
        this.C = C;
    }

    public void setFc(Integer fc) {
        this.fc = fc;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setLc(Integer lc) {
        this.lc = lc;
    }

    public void setR(Boolean r) {
        this.r = r;
    }

    public void setT(List<HCITrainCompositionT> T) {
        this.T = T;
    }

}
