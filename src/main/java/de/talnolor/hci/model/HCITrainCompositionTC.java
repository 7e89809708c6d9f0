/*
 * Mutable holder of two nested lists, one of HCITrainCompositionGR and one of
 * HCITrainCompositionT, plus a direction, a flag and a validity. Getters return the stored objects
 * themselves and setters replace them without checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCITrainCompositionTC {

    /**
     * Both lists start empty and are handed out by reference, so additions through getGR or getT
     * change this instance.
     */
    @JsonField
    public List<HCITrainCompositionGR> GR = new ArrayList<HCITrainCompositionGR>();
    @JsonField
    public List<HCITrainCompositionT> T = new ArrayList<HCITrainCompositionT>();
    /**
     * Defaults use constants whose value strings match the annotations: "A" gives
     * HCITrainCompositionDirection.A, and below, "B" gives HCITrainCompositionValidity.B.
     */
    @JsonField
    @DefaultValue("A")
    public HCITrainCompositionDirection d = HCITrainCompositionDirection.A;
    /**
     * Boxed Boolean starting false; setR(null) makes getR return null.
     */
    @JsonField
    @DefaultValue("false")
    public Boolean r = false;
    @JsonField
    @DefaultValue("B")
    public HCITrainCompositionValidity v = HCITrainCompositionValidity.B;

    public HCITrainCompositionDirection getD() {
        return d;
    }

    public List<HCITrainCompositionGR> getGR() {
        return GR;
    }

    public Boolean getR() {
        return r;
    }

    public List<HCITrainCompositionT> getT() {
        return T;
    }

    public HCITrainCompositionValidity getV() {
        return v;
    }

    public void setD(HCITrainCompositionDirection d) {
        this.d = d;
    }

    public void setGR(List<HCITrainCompositionGR> GR) {
        this.GR = GR;
    }

    public void setR(Boolean r) {
        this.r = r;
    }

    public void setT(List<HCITrainCompositionT> T) {
        this.T = T;
    }

    public void setV(HCITrainCompositionValidity v) {
        this.v = v;
    }

}
