/*
 * Holds one service-days record of the JSON model as seven public fields with getters and setters
 * that only read or assign them; no field has a default, so each one is null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceDays {

    /**
     * Nullable Integer; unboxing an unset value throws NullPointerException.
     */
    @JsonField
    public Integer fLocIdx;

    @JsonField
    public Integer fLocX;

    /**
     * The three sDays strings are stored unparsed and are not checked against one another.
     */
    @JsonField
    public String sDaysB;

    @JsonField
    public String sDaysI;

    @JsonField
    public String sDaysR;

    @JsonField
    public Integer tLocIdx;

    @JsonField
    public Integer tLocX;

    public Integer getFLocIdx() {
        return fLocIdx;
    }

    public Integer getFLocX() {
        return fLocX;
    }

    public String getSDaysB() {
        return sDaysB;
    }

    public String getSDaysI() {
        return sDaysI;
    }

    public String getSDaysR() {
        return sDaysR;
    }

    public Integer getTLocIdx() {
        return tLocIdx;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public void setFLocIdx(Integer fLocIdx) {
        this.fLocIdx = fLocIdx;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public void setSDaysB(String sDaysB) {
        this.sDaysB = sDaysB;
    }

    public void setSDaysI(String sDaysI) {
        this.sDaysI = sDaysI;
    }

    public void setSDaysR(String sDaysR) {
        this.sDaysR = sDaysR;
    }

    public void setTLocIdx(Integer tLocIdx) {
        this.tLocIdx = tLocIdx;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }

}
