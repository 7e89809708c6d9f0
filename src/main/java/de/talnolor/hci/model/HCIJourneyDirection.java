/*
 * Holds five Integer values read from JSON; each starts null, having no initializer or
 * @DefaultValue, and the accessors neither check nor convert values.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIJourneyDirection {
    @JsonField
    public Integer dirX;
    @JsonField
    public Integer tLocX;
    @JsonField
    public Integer fLocX;
    /**
     * tIdx and fIdx are plain Integers that nothing ties to each other or to any list size, so
     * callers using them as indexes must check bounds.
     */
    @JsonField
    public Integer tIdx;
    @JsonField
    public Integer fIdx;

    public Integer getDirX() {
        return this.dirX;
    }

    public Integer getFIdx() {
        return this.fIdx;
    }

    public Integer getFLocX() {
        return this.fLocX;
    }

    public Integer getTIdx() {
        return this.tIdx;
    }

    public Integer getTLocX() {
        return this.tLocX;
    }

    public void setDirX(Integer value) {
        this.dirX = value;
    }

    public void setFIdx(Integer value) {
        this.fIdx = value;
    }

    public void setFLocX(Integer value) {
        this.fLocX = value;
    }

    public void setTIdx(Integer value) {
        this.tIdx = value;
    }

    public void setTLocX(Integer value) {
        this.tLocX = value;
    }
}
