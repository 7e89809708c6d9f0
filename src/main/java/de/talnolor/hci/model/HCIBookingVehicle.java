/*
 * Describes one booking vehicle by three strings, VCO, VEN and VEX, plus a list of
 * HCIFareNamedValue entries in VNV.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingVehicle {

    @JsonField
    public String VCO;
    @JsonField
    public String VEN;
    @JsonField
    public String VEX;
    /**
     * Starts empty, not null. setVNV stores the given list itself, so later changes to that list
     * show up here.
     */
    @JsonField
    public List<HCIFareNamedValue> VNV = new ArrayList<>();

    public String getVCO() {
        return VCO;
    }

    public String getVEN() {
        return VEN;
    }

    public String getVEX() {
        return VEX;
    }

    public List<HCIFareNamedValue> getVNV() {
        return VNV;
    }

    public void setVCO(String value) {
        this.VCO = value;
    }

    public void setVEN(String value) {
        this.VEN = value;
    }

    public void setVEX(String value) {
        this.VEX = value;
    }

    public void setVNV(List<HCIFareNamedValue> value) {
        this.VNV = value;
    }
}
