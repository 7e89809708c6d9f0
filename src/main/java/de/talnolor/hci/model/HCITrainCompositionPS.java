/*
 * Mutable holder of a string and two Integers. Both Integers start at 0 through their initializers
 * and matching @DefaultValue("0") annotations.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCITrainCompositionPS {

    @JsonField
    public String n;
    @JsonField
    @DefaultValue("0")
    public Integer s = 0;
    /**
     * Setters accept null, so getS or getE can return null after an explicit set even though both
     * start at 0.
     */
    @JsonField
    @DefaultValue("0")
    public Integer e = 0;

    public Integer getE() {
        return e;
    }

    public String getN() {
        return n;
    }

    public Integer getS() {
        return s;
    }

    public void setE(Integer e) {
        this.e = e;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setS(Integer s) {
        this.s = s;
    }

}
