/*
 * Holds one walk record: the Integer fields extId, fLocX and tLocX, a polyline group, and two
 * Integer lists. All are public and marked @JsonField, each with a getter and a setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCILocationWalk {

    @JsonField
    public Integer extId;
    @JsonField
    public Integer fLocX;
    /**
     * Starts as an empty ArrayList, so reading it yields null only if setHimXL was given null. The
     * getter hands out this same list, so adding to it changes the object.
     */
    @JsonField
    public List<Integer> himXL = new ArrayList<>();
    @JsonField
    public HCIPolylineGroup polyG;
    /**
     * Follows the same rule as himXL: empty by default, returned live by the getter, and replaced
     * whole by setRemXL.
     */
    @JsonField
    public List<Integer> remXL = new ArrayList<>();
    @JsonField
    public Integer tLocX;

    public Integer getExtId() {
        return extId;
    }

    public Integer getFLocX() {
        return fLocX;
    }

    public List<Integer> getHimXL() {
        return himXL;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public List<Integer> getRemXL() {
        return remXL;
    }

    public Integer getTLocX() {
        return tLocX;
    }

    public void setExtId(Integer value) {
        this.extId = value;
    }

    public void setFLocX(Integer value) {
        this.fLocX = value;
    }

    public void setHimXL(List<Integer> value) {
        this.himXL = value;
    }

    public void setPolyG(HCIPolylineGroup value) {
        this.polyG = value;
    }

    public void setRemXL(List<Integer> value) {
        this.remXL = value;
    }

    public void setTLocX(Integer value) {
        this.tLocX = value;
    }

}
