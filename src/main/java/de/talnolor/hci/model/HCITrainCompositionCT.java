/*
 * Mutable holder with three strings, a list of HCITrainCompositionA and an Integer. It carries the
 * same field names as HCITrainCompositionC, but has no n, tcctX or r and gives no defaults apart
 * from the list.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionCT {

    @JsonField
    public String i;
    /**
     * Empty by default and returned by reference from getA, so callers edit this instance's list
     * directly.
     */
    @JsonField
    public List<HCITrainCompositionA> A = new ArrayList<HCITrainCompositionA>();
    @JsonField
    public String s;
    @JsonField
    public String t;
    /**
     * No initializer here, unlike HCITrainCompositionC.l, which starts at 0, so getL can return
     * null.
     */
    @JsonField
    public Integer l;

    public Integer getL() {
        return l;
    }

    public String getS() {
        return s;
    }

    public String getT() {
        return t;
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

    public void setS(String s) {
        this.s = s;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setA(List<HCITrainCompositionA> A) {
        this.A = A;
    }

    public void setI(String i) {
        this.i = i;
    }

}
