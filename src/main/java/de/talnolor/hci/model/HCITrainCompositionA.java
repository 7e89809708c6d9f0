/*
 * Mutable holder whose public @JsonField fields are also reached through plain getters and
 * setters. It groups a string, a list of HCITrainCompositionT entries, a Boolean flag and a
 * HCITrainCompositionPriority.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionA {

    @JsonField
    public String c;
    @JsonField
    public List<HCITrainCompositionT> T = new ArrayList<HCITrainCompositionT>();
    @JsonField
    @DefaultValue("false")
    public Boolean n = false;
    /**
     * The annotation text "N" is the value string of HCITrainCompositionPriority.N, so
     * fromValue("N") yields the same constant as the initializer.
     */
    @JsonField
    @DefaultValue("N")
    public HCITrainCompositionPriority p = HCITrainCompositionPriority.N;

    public String getC() {
        return c;
    }

    public Boolean getN() {
        return n;
    }

    public HCITrainCompositionPriority getP() {
        return p;
    }

    public List<HCITrainCompositionT> getT() {
        return T;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setN(Boolean n) {
        this.n = n;
    }

    public void setP(HCITrainCompositionPriority p) {
        this.p = p;
    }

    public void setT(List<HCITrainCompositionT> T) {
        this.T = T;
    }
}
