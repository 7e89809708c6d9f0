/*
 * Describes how a line is drawn: two HCIColor values, two icon numbers, an
 * HCIDrawableLineStyleType and a z value, all mapped to JSON. The constructor sets nothing, so
 * every field starts as null until a setter or the JSON mapping fills it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIDrawableLineStyle {

    @JsonField
    public HCIColor bg;
    @JsonField
    public HCIColor brd;
    /**
     * The icon fields are boxed Integers with no default, so code that unboxes them must handle
     * null.
     */
    @JsonField
    public Integer eIcoX;
    @JsonField
    public Integer sIcoX;
    @JsonField
    public HCIDrawableLineStyleType type;
    @JsonField
    public Integer zIdx;

    /**
     * Unlike the flag and Eco classes, this sets no defaults, so a fresh style holds null type and
     * colors.
     */
    public HCIDrawableLineStyle() {
        super();
    }

    public HCIColor getBg() {
        return bg;
    }

    public void setBg(HCIColor value) {
        this.bg = value;
    }

    public HCIColor getBrd() {
        return brd;
    }

    public void setBrd(HCIColor value) {
        this.brd = value;
    }

    public Integer getEIcoX() {
        return eIcoX;
    }

    public void setEIcoX(Integer value) {
        this.eIcoX = value;
    }

    public Integer getSIcoX() {
        return sIcoX;
    }

    public void setSIcoX(Integer value) {
        this.sIcoX = value;
    }

    public HCIDrawableLineStyleType getType() {
        return type;
    }

    public void setType(HCIDrawableLineStyleType value) {
        this.type = value;
    }

    public Integer getZIdx() {
        return zIdx;
    }

    public void setZIdx(Integer value) {
        this.zIdx = value;
    }

}
