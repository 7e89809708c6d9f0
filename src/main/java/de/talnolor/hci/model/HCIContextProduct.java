/*
 * JSON-mapped holder of four strings for a product context, each with a getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * The context of a product: its category, line and number.
 */
public class HCIContextProduct {

    /**
     * All four fields are public and start null, so a getter returns null for any field never set.
     */
    @JsonField
    public String catOut;
    @JsonField
    public String line;
    @JsonField
    public String lineId;
    @JsonField
    public String num;

    public String getCatOut() {
        return catOut;
    }

    public String getLine() {
        return line;
    }

    public String getLineId() {
        return lineId;
    }

    public String getNum() {
        return num;
    }

    public void setCatOut(String catOut) {
        this.catOut = catOut;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
