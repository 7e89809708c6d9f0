/*
 * Describes one polyline through public fields: five strings named crdEncDist, crdEncF, crdEncS,
 * crdEncYX and crdEncZ, an Integer list, a Boolean delta, dim, lDrawStyleX and two lists of
 * HCIAnnotationSegment and HCIPolyPointLocationRef entries. Each field has a getter and setter
 * that read or replace it with no checks, and no decoding happens here.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIPolyline {

    /**
     * The three lists start empty, not null, and their getters return the live lists, so changes
     * through them alter this polyline.
     */
    @JsonField
    public List<HCIAnnotationSegment> annoL = new ArrayList<>();
    /**
     * Held as plain strings; nothing in this class parses or validates them.
     */
    @JsonField
    public String crdEncDist;
    @JsonField
    public String crdEncF;
    @JsonField
    public String crdEncS;
    @JsonField
    public String crdEncYX;
    @JsonField
    public String crdEncZ;
    @JsonField
    public List<Integer> crdNumL = new ArrayList<>();
    /**
     * No initializer, so it reads null, not false, until set; code unboxing it must check for null
     * first.
     */
    @JsonField
    public Boolean delta;
    /**
     * Starts at 2, matching the JsonDefault string, so a fresh polyline reports 2 before any
     * setter runs.
     */
    @JsonDefault("2")
    @JsonField
    public Integer dim = 2;
    @JsonField
    public Integer lDrawStyleX;
    @JsonField
    public List<HCIPolyPointLocationRef> ppLocRefL = new ArrayList<>();

    public List<HCIAnnotationSegment> getAnnoL() {
        return annoL;
    }

    public String getCrdEncDist() {
        return crdEncDist;
    }

    public String getCrdEncF() {
        return crdEncF;
    }

    public String getCrdEncS() {
        return crdEncS;
    }

    public String getCrdEncYX() {
        return crdEncYX;
    }

    public String getCrdEncZ() {
        return crdEncZ;
    }

    public List<Integer> getCrdNumL() {
        return crdNumL;
    }

    public Boolean getDelta() {
        return delta;
    }

    public Integer getDim() {
        return dim;
    }

    /**
     * Accessor names capitalise the leading l, giving getLDrawStyleX and setLDrawStyleX.
     */
    public Integer getLDrawStyleX() {
        return lDrawStyleX;
    }

    public List<HCIPolyPointLocationRef> getPpLocRefL() {
        return ppLocRefL;
    }

    public void setAnnoL(List<HCIAnnotationSegment> annoL) {
        this.annoL = annoL;
    }

    public void setCrdEncDist(String crdEncDist) {
        this.crdEncDist = crdEncDist;
    }

    public void setCrdEncF(String crdEncF) {
        this.crdEncF = crdEncF;
    }

    public void setCrdEncS(String crdEncS) {
        this.crdEncS = crdEncS;
    }

    public void setCrdEncYX(String crdEncYX) {
        this.crdEncYX = crdEncYX;
    }

    public void setCrdEncZ(String crdEncZ) {
        this.crdEncZ = crdEncZ;
    }

    public void setCrdNumL(List<Integer> crdNumL) {
        this.crdNumL = crdNumL;
    }

    public void setDelta(Boolean delta) {
        this.delta = delta;
    }

    public void setDim(Integer dim) {
        this.dim = dim;
    }

    public void setLDrawStyleX(Integer lDrawStyleX) {
        this.lDrawStyleX = lDrawStyleX;
    }

    public void setPpLocRefL(List<HCIPolyPointLocationRef> ppLocRefL) {
        this.ppLocRefL = ppLocRefL;
    }

}
