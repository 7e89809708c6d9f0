/*
 * Holds graph data for locations: HCILine entries, two Integer lists named locStartEndRefL and
 * locStopRefL, HCIProductGraph entries and the common block. Every list starts empty, and each
 * accessor hands over or replaces the stored reference without copying or checking it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocGraph extends HCIServiceResult {

    @JsonField
    public List<HCILine> lineL = new ArrayList<>();
    /**
     * Both Integer lists are plain values, and nothing in this class checks them against the other
     * lists or their bounds. Any consistency between them depends on whatever fills the object.
     */
    @JsonField
    public List<Integer> locStartEndRefL = new ArrayList<>();
    @JsonField
    public List<Integer> locStopRefL = new ArrayList<>();
    @JsonField
    public List<HCIProductGraph> prodGraphL = new ArrayList<>();
    @JsonField
    public HCICommon common;

    public HCICommon getCommon() {
        return this.common;
    }

    public List<HCILine> getLineL() {
        return this.lineL;
    }

    /**
     * Returns the live list, so sorting or editing it through this getter changes the stored
     * result.
     */
    public List<Integer> getLocStartEndRefL() {
        return this.locStartEndRefL;
    }

    public List<Integer> getLocStopRefL() {
        return this.locStopRefL;
    }

    public List<HCIProductGraph> getProdGraphL() {
        return this.prodGraphL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setLineL(List<HCILine> lineL) {
        this.lineL = lineL;
    }

    public void setLocStartEndRefL(List<Integer> locStartEndRefL) {
        this.locStartEndRefL = locStartEndRefL;
    }

    public void setLocStopRefL(List<Integer> locStopRefL) {
        this.locStopRefL = locStopRefL;
    }

    /**
     * Stores the given reference directly. Passing null makes getProdGraphL return null instead of
     * the empty list the field starts with.
     */
    public void setProdGraphL(List<HCIProductGraph> prodGraphL) {
        this.prodGraphL = prodGraphL;
    }
}
