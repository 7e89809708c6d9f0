/*
 * JSON-mapped icon description: three HCIColor fields, a resource string, a shape with its own
 * resource, two text strings and a boxed z index, each with a getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * An icon of the common data: resource name, colours, shape and text.
 */
public class HCIIcon {

    /**
     * Every field starts null; a consumer must check each one, as the class supplies no defaults.
     */
    @JsonField
    public HCIColor bg;
    @JsonField
    public HCIColor brd;
    @JsonField
    public HCIColor fg;
    @JsonField
    public String res;
    @JsonField
    public HCIShapeType shp;
    @JsonField
    public String shpRes;
    @JsonField
    public String txt;
    @JsonField
    public String txtS;
    /**
     * Integer, so an absent index is null rather than 0; unboxing it for a comparison throws
     * NullPointerException.
     */
    @JsonField
    public Integer zIdx;

    public HCIColor getBg() {
        return bg;
    }

    public HCIColor getBrd() {
        return brd;
    }

    public HCIColor getFg() {
        return fg;
    }

    public String getRes() {
        return res;
    }

    public HCIShapeType getShp() {
        return shp;
    }

    public String getShpRes() {
        return shpRes;
    }

    public String getTxt() {
        return txt;
    }

    public String getTxtS() {
        return txtS;
    }

    public Integer getZIdx() {
        return zIdx;
    }

    public void setBg(HCIColor bg) {
        this.bg = bg;
    }

    public void setBrd(HCIColor brd) {
        this.brd = brd;
    }

    public void setFg(HCIColor fg) {
        this.fg = fg;
    }

    public void setRes(String res) {
        this.res = res;
    }

    /**
     * Stores the reference given, null included; nothing is checked.
     */
    public void setShp(HCIShapeType shp) {
        this.shp = shp;
    }

    public void setShpRes(String shpRes) {
        this.shpRes = shpRes;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setTxtS(String txtS) {
        this.txtS = txtS;
    }

    public void setZIdx(Integer zIdx) {
        this.zIdx = zIdx;
    }

}
