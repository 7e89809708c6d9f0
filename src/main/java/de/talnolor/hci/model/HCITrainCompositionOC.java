/*
 * Mutable holder of two strings and two Integers, each reached through a plain getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCITrainCompositionOC {

    @JsonField
    public String c;
    @JsonField
    public String n;
    @JsonField
    public Integer r;
    @JsonField
    @DefaultValue("0")
    public Integer v = 0;

    public String getC() {
        return c;
    }

    public String getN() {
        return n;
    }

    public Integer getR() {
        return r;
    }

    public Integer getV() {
        return v;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setR(Integer r) {
        this.r = r;
    }

    public void setV(Integer v) {
        this.v = v;
    }

}
