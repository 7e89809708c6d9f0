/*
 * Mutable holder of strings, counters and a flag plus a nested list of HCITrainCompositionA. Every
 * field is public and @JsonField-annotated, and each has a getter and a setter that read or
 * overwrite it with no checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionC {

    @JsonField
    public String i;
    @JsonField
    public String n;
    @JsonField
    public Integer tcctX;
    /**
     * getA returns this same list object, so additions made through it show up here. setA(null)
     * replaces the empty default with null.
     */
    @JsonField
    public List<HCITrainCompositionA> A = new ArrayList<HCITrainCompositionA>();
    @JsonField
    public String s;
    @JsonField
    public String t;
    @JsonField
    @DefaultValue("0")
    public Integer l = 0;
    @JsonField
    @DefaultValue("false")
    public Boolean r = false;

    public Integer getL() {
        return l;
    }

    public String getN() {
        return n;
    }

    public Boolean getR() {
        return r;
    }

    public String getS() {
        return s;
    }

    public String getT() {
        return t;
    }

    public Integer getTcctX() {
        return tcctX;
    }

    public List<HCITrainCompositionA> getA() {
        return A;
    }

    public String getI() {
        return i;
    }

    public void setL(Integer l) {
        this.l = l;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setR(Boolean r) {
        this.r = r;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setTcctX(Integer tcctX) {
        this.tcctX = tcctX;
    }

    public void setA(List<HCITrainCompositionA> A) {
        this.A = A;
    }

    public void setI(String i) {
        this.i = i;
    }
}
