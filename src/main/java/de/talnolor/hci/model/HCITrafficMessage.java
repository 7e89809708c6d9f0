/*
 * Traffic message bean with name and desc texts, the integers icoX, locX and tmid, a polyline
 * group and a tag list. All are JSON fields with plain accessors; the class has no logic and
 * nothing ties the fields together.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic message on a route.
 */
public class HCITrafficMessage {

    @JsonField
    public String desc;
    /**
     * icoX and locX stay null until set. This class never checks their range or resolves them to
     * anything.
     */
    @JsonField
    public Integer icoX;
    @JsonField
    public Integer locX;
    @JsonField
    public String name;
    @JsonField
    public HCIPolylineGroup polyG;
    /**
     * Starts as an empty list. It uses the same HCIMessageTagType as HCIMessage, so both parse
     * tags through one lookup.
     */
    @JsonField
    public List<HCIMessageTagType> tagL = new ArrayList<>();
    @JsonField
    public Integer tmid;

    public String getDesc() {
        return desc;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Integer getLocX() {
        return locX;
    }

    public String getName() {
        return name;
    }

    public HCIPolylineGroup getPolyG() {
        return polyG;
    }

    public List<HCIMessageTagType> getTagL() {
        return tagL;
    }

    public Integer getTmid() {
        return tmid;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setLocX(Integer locX) {
        this.locX = locX;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public void setTagL(List<HCIMessageTagType> tagL) {
        this.tagL = tagL;
    }

    public void setTmid(Integer tmid) {
        this.tmid = tmid;
    }

}
