/*
 * Pairs an HCILocation with four date and time strings, aDateS, aTimeS, dDateS and dTimeS, stored
 * as given. No accessor parses or checks their format.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIMatchLocation {

    @JsonField
    public String aDateS;
    @JsonField
    public String aTimeS;
    @JsonField
    public String dDateS;
    @JsonField
    public String dTimeS;
    /**
     * Held by reference: getLoc returns the stored object, so changes made through it show in this
     * match.
     */
    @JsonField
    public HCILocation loc;

    public String getADateS() {
        return aDateS;
    }

    public String getATimeS() {
        return aTimeS;
    }

    public String getDDateS() {
        return dDateS;
    }

    public String getDTimeS() {
        return dTimeS;
    }

    public HCILocation getLoc() {
        return loc;
    }

    public void setADateS(String value) {
        this.aDateS = value;
    }

    public void setATimeS(String value) {
        this.aTimeS = value;
    }

    public void setDDateS(String value) {
        this.dDateS = value;
    }

    public void setDTimeS(String value) {
        this.dTimeS = value;
    }

    public void setLoc(HCILocation value) {
        this.loc = value;
    }

}
