/*
 * Wraps one nullable Integer, viewX, read and overwritten through a plain getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIViewNode {

    @JsonField
    public Integer viewX;

    public Integer getViewX() {
        return viewX;
    }

    public void setViewX(Integer viewX) {
        this.viewX = viewX;
    }
}
