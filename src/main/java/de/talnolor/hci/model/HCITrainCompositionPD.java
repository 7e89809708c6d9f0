/*
 * Mutable holder of a string, a list of HCITrainCompositionPS, a flag, a
 * HCITrainCompositionDirection and two Integers. Its getters and setters read and overwrite these
 * fields as they are, with no validation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionPD {

    @JsonField
    public String i;
    /**
     * Starts empty and getPS returns this same list, so callers' changes land here. setPS(null)
     * leaves getPS returning null.
     */
    @JsonField
    public List<HCITrainCompositionPS> PS = new ArrayList<HCITrainCompositionPS>();
    @JsonField
    @DefaultValue("false")
    public Boolean b = false;
    /**
     * The annotation text "A" is HCITrainCompositionDirection.A's value string, so fromValue("A")
     * gives the same constant the initializer assigns.
     */
    @JsonField
    @DefaultValue("A")
    public HCITrainCompositionDirection d = HCITrainCompositionDirection.A;
    @JsonField
    @DefaultValue("0")
    public Integer s = 0;
    /**
     * x has no default, unlike s, which starts at 0, so getX returns null until setX is called.
     */
    @JsonField
    public Integer x;

    public Boolean getB() {
        return b;
    }

    public HCITrainCompositionDirection getD() {
        return d;
    }

    public String getI() {
        return i;
    }

    public Integer getX() {
        return x;
    }

    public Integer getS() {
        return s;
    }

    public List<HCITrainCompositionPS> getPS() {
        return PS;
    }

    public void setB(Boolean b) {
        this.b = b;
    }

    public void setD(HCITrainCompositionDirection d) {
        this.d = d;
    }

    public void setI(String i) {
        this.i = i;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public void setS(Integer s) {
        this.s = s;
    }

    public void setPS(List<HCITrainCompositionPS> PS) {
        this.PS = PS;
    }

}
