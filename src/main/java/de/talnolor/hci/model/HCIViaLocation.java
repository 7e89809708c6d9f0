/*
 * Mutable holder of an HCILocation, an Integer and an HCIViaStatus, each reached through a plain
 * getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIViaLocation {
    @JsonField
    public HCILocation loc;
    @JsonField
    @DefaultValue("0")
    public Integer min = 0;
    /**
     * "EXR" is HCIViaStatus.EXR's value string, so fromValue on the annotation text yields the
     * initializer's constant.
     */
    @JsonField
    @DefaultValue("EXR")
    public HCIViaStatus stat = HCIViaStatus.EXR;

    public HCILocation getLoc() {
        return loc;
    }

    public Integer getMin() {
        return min;
    }

    public HCIViaStatus getStat() {
        return stat;
    }

    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    public void setStat(HCIViaStatus stat) {
        this.stat = stat;
    }
}
