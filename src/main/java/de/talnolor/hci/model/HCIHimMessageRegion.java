/*
 * Holds one region record: id and name strings, an icon given as an HCICoord and as an index, a
 * polyline group, a list of Boolean values, an HCIGeoRing and the Integer list msgRefL. Only the
 * two lists start non-null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageRegion {

    @JsonField
    public HCICoord icoCrd;
    @JsonField
    public Integer icoX;
    @JsonField
    public String id;
    /**
     * Starts as an empty list; the getter returns this same list and the setter replaces it, null
     * included.
     */
    @JsonField
    public List<Integer> msgRefL = new ArrayList<Integer>();
    @JsonField
    public String name;
    @JsonField
    public HCIPolylineGroup polyG;
    /**
     * polyTypeL stores Boolean values separately from polyG; no code here ties its length or order
     * to anything inside polyG.
     */
    @JsonField
    public List<Boolean> polyTypeL = new ArrayList<Boolean>();
    /**
     * ring and polyG are independent fields, and nothing here requires either one to be present.
     */
    @JsonField
    public HCIGeoRing ring;

    public HCICoord getIcoCrd() {
        return icoCrd;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public String getId() {
        return id;
    }

    public List<Integer> getMsgRefL() {
        return msgRefL;
    }

    public String getName() {
        return name;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public List<Boolean> getPolyTypeL() {
        return polyTypeL;
    }

    public HCIGeoRing getRing() {
        return ring;
    }

    public void setIcoCrd(HCICoord icoCrd) {
        this.icoCrd = icoCrd;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsgRefL(List<Integer> msgRefL) {
        this.msgRefL = msgRefL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public void setPolyTypeL(List<Boolean> polyTypeL) {
        this.polyTypeL = polyTypeL;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

}
