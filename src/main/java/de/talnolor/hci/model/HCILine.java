/*
 * JSON-mapped holder of one boxed integer, prodX, that reads null until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A line: the index of its product in the common list.
 */
public class HCILine {

    @JsonField
    public Integer prodX;

    public Integer getProdX() {
        return prodX;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

}
