/*
 * Mutable holder of a string, a Boolean that defaults to false and an Integer with no default.
 * Each field is exposed through a plain getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCITrainCompositionGR {

    @JsonField
    public String g;
    @JsonField
    @DefaultValue("false")
    public Boolean r = false;
    /**
     * Without an initializer tcgX stays null until set, so unboxing getTcgX() into an int would
     * throw NullPointerException.
     */
    @JsonField
    public Integer tcgX;

    public String getG() {
        return g;
    }

    public Boolean getR() {
        return r;
    }

    public Integer getTcgX() {
        return tcgX;
    }

    public void setG(String g) {
        this.g = g;
    }

    public void setR(Boolean r) {
        this.r = r;
    }

    public void setTcgX(Integer tcgX) {
        this.tcgX = tcgX;
    }

}
