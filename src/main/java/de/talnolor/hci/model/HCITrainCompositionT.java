/*
 * Mutable holder of four strings and a HCITrainCompositionPriority, each reached through a plain
 * getter and setter. HCITrainCompositionA, HCITrainCompositionG and HCITrainCompositionTC hold
 * lists of it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCITrainCompositionT {

    @JsonField
    public String a;
    @JsonField
    public String s;
    @JsonField
    public String l;
    @JsonField
    public String n;
    /**
     * Defaults to N, whose value string "N" matches the annotation, so a fresh instance has getP()
     * == HCITrainCompositionPriority.N. setP(null) still stores null.
     */
    @JsonField
    @DefaultValue("N")
    public HCITrainCompositionPriority p = HCITrainCompositionPriority.N;

    public String getA() {
        return a;
    }

    public String getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public HCITrainCompositionPriority getP() {
        return p;
    }

    public String getS() {
        return s;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setP(HCITrainCompositionPriority p) {
        this.p = p;
    }

    public void setS(String s) {
        this.s = s;
    }

}
