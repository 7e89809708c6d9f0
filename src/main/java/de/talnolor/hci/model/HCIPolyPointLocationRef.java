/*
 * Holds two boxed Integers, locX and ppIdx, both null until set, with getters and setters that
 * pass values through unchanged.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIPolyPointLocationRef {

    @JsonField
    public Integer locX;
    @JsonField
    public Integer ppIdx;

    public Integer getLocX() {
        return locX;
    }

    public Integer getPpIdx() {
        return ppIdx;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public void setPpIdx(Integer ppIdx) {
        this.ppIdx = ppIdx;
    }

}
