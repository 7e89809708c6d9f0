/*
 * Pairs an HCILocation with an HCIAntiViaStatus. stat is NCAVM in both its initializer and its
 * @DefaultValue, so an object whose status is never set reports NCAVM.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIAntiViaLocation {

    @JsonField
    public HCILocation loc;
    @DefaultValue("NCAVM")
    @JsonField
    public HCIAntiViaStatus stat = HCIAntiViaStatus.NCAVM;

    public HCILocation getLoc() {
        return loc;
    }

    public HCIAntiViaStatus getStat() {
        return stat;
    }

    public void setLoc(HCILocation value) {
        this.loc = value;
    }

    public void setStat(HCIAntiViaStatus value) {
        this.stat = value;
    }
}
