/*
 * Binds a price record from JSON: AMT, CUR and VID have no initial value and stay null until set,
 * while VAT and VR start at 0 through both @DefaultValue("0") and their field initializer.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIFarePrice {

    @JsonField
    public Integer AMT;
    @JsonField
    public String CUR;
    /**
     * The initializer matches the annotation, so a price created with new, not parsed, also reads
     * 0 here instead of null.
     */
    @DefaultValue("0")
    @JsonField
    public Integer VAT = 0;
    @JsonField
    public String VID;
    @DefaultValue("0")
    @JsonField
    public Integer VR = 0;


    public Integer getAMT() {
        return AMT;
    }

    public String getCUR() {
        return CUR;
    }

    public Integer getVAT() {
        return VAT;
    }

    public String getVID() {
        return VID;
    }

    public Integer getVR() {
        return VR;
    }

    public void setAMT(Integer value) {
        this.AMT = value;
    }

    public void setCUR(String value) {
        this.CUR = value;
    }

    public void setVAT(Integer value) {
        this.VAT = value;
    }

    public void setVID(String value) {
        this.VID = value;
    }

    public void setVR(Integer value) {
        this.VR = value;
    }


}
