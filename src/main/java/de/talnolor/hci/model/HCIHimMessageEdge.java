/*
 * Holds one edge record: a dir number, the Integers fLocX and tLocX, an icon given both as an
 * index and as an HCICoord, a polyline group and the Integer list msgRefL. Only dir and msgRefL
 * start with values; the rest are null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageEdge {

    /**
     * Starts at 0, matching its DefaultValue; being boxed, it can still be set to null.
     */
    @DefaultValue("0")
    @JsonField
    public Integer dir = 0;
    @JsonField
    public Integer fLocX;
    /**
     * icoCrd and icoX are independent fields; setting one neither clears nor updates the other.
     */
    @JsonField
    public HCICoord icoCrd;
    @JsonField
    public Integer icoX;
    @JsonField
    public List<Integer> msgRefL = new ArrayList<Integer>();
    @JsonField
    public HCIPolylineGroup polyG;
    @JsonField
    public Integer tLocX;

    public Integer getDir() {
        return dir;
    }

    public Integer getFLocX() {
        return fLocX;
    }

    public HCICoord getIcoCrd() {
        return icoCrd;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public List<Integer> getMsgRefL() {
        return msgRefL;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public void setDir(Integer dir) {
        this.dir = dir;
    }

    public void setFLocX(Integer fLocX) {
        this.fLocX = fLocX;
    }

    public void setIcoCrd(HCICoord icoCrd) {
        this.icoCrd = icoCrd;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setMsgRefL(List<Integer> msgRefL) {
        this.msgRefL = msgRefL;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public void setTLocX(Integer tLocX) {
        this.tLocX = tLocX;
    }

}
