/*
 * Groups booking objects into a tree. BOGL holds child groups of this same type, while BOL, BVL
 * and DESCR hold the booking objects, vehicles and description strings at this level. All four
 * lists start empty, ALT, OPT and SEQ start false, and P and PRC start null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIBookingObjGroup {

    /**
     * Groups nest through this list to any depth. Nothing here stops one group object being added
     * at two places, so a recursive walk may visit it twice.
     */
    @JsonField
    public List<HCIBookingObjGroup> BOGL = new ArrayList<>();
    @JsonField
    public List<HCIBookingObj> BOL = new ArrayList<>();
    @JsonField
    public List<HCIBookingVehicle> BVL = new ArrayList<>();
    @JsonField
    public List<String> DESCR = new ArrayList<>();
    /**
     * ALT, OPT and SEQ each repeat their default in both the annotation and the initializer, so
     * change the two together.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean ALT = false;
    @DefaultValue("false")
    @JsonField
    public Boolean OPT = false;
    @DefaultValue("false")
    @JsonField
    public Boolean SEQ = false;
    @JsonField
    public String P;
    @JsonField
    public HCIFarePrice PRC;

    public Boolean getALT() {
        return ALT;
    }

    public List<HCIBookingObjGroup> getBOGL() {
        return BOGL;
    }

    public List<HCIBookingObj> getBOL() {
        return BOL;
    }

    public List<HCIBookingVehicle> getBVL() {
        return BVL;
    }

    public List<String> getDESCR() {
        return DESCR;
    }

    public Boolean getOPT() {
        return OPT;
    }

    public String getP() {
        return P;
    }

    public HCIFarePrice getPRC() {
        return PRC;
    }

    public Boolean getSEQ() {
        return SEQ;
    }

    public void setALT(Boolean value) {
        this.ALT = value;
    }

    public void setBOGL(List<HCIBookingObjGroup> value) {
        this.BOGL = value;
    }

    public void setBOL(List<HCIBookingObj> value) {
        this.BOL = value;
    }

    public void setBVL(List<HCIBookingVehicle> value) {
        this.BVL = value;
    }

    public void setDESCR(List<String> value) {
        this.DESCR = value;
    }

    public void setOPT(Boolean value) {
        this.OPT = value;
    }

    public void setP(String value) {
        this.P = value;
    }

    public void setPRC(HCIFarePrice value) {
        this.PRC = value;
    }

    public void setSEQ(Boolean value) {
        this.SEQ = value;
    }

}
