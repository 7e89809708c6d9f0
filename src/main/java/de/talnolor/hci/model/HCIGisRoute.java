/*
 * Holds one record as public mutable fields, each tagged @JsonField, with bean-style getters and
 * setters that only read and assign those same fields. Because the fields are public, code can
 * also change them without the accessors. List fields start as empty ArrayLists, fields with
 * @DefaultValue start at the value that annotation names, and every other field starts null. Six
 * string fields carry the same VAO.1 to VAO.11 profile list, while trffMsgOrigL and hasImpRem
 * carry narrower profile tags.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * No method validates or derives anything: every setter stores its argument as given, including
 * null, and no field is computed from another, so any consistency between fields is left to
 * callers.
 */
public class HCIGisRoute {

    @DefaultValue("-1")
    @JsonField
    public Integer dist = -1;
    /**
     * Each list field starts as a fresh empty raw ArrayList per instance, so getters on a new
     * object return an empty list rather than null, and no two instances share their initial
     * lists.
     */
    @JsonField
    public List<HCIMessage> msgL = new ArrayList();
    @JsonField
    public List<Integer> rRefL = new ArrayList();
    @JsonField
    public List<HCIGisRouteSegment> segL = new ArrayList();
    /**
     * dZId, aZId, dZName, aZName, dZUrl and aZUrl all carry the same eleven-entry profile list; a
     * new field meant to get the same profile treatment needs that list copied in full, since
     * nothing groups them.
     */
    @JsonField
    @Profile({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11"})
    public String dZId;
    @JsonField
    @Profile({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11"})
    public String aZId;
    @JsonField
    @Profile({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11"})
    public String dZName;
    @JsonField
    @Profile({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11"})
    public String aZName;
    @JsonField
    public String durR;
    @JsonField
    public String durS;
    @JsonField
    public String durW2C;
    @JsonField
    public String durW2D;
    @JsonField
    public Integer resLDrawStyleX;
    @JsonField
    @Profile({"VAO.10", "VAO.11"})
    public List<HCITrafficMessage> trffMsgOrigL = new ArrayList();
    @JsonField
    public List<HCITrafficMessage> trffMsgL = new ArrayList();
    @JsonField
    public Integer sumLDrawStyleX;
    @JsonField
    public Integer minAlt;
    @JsonField
    public String durST;
    @JsonField
    public HCIPolylineGroup polyG;
    @JsonField
    public Integer maxPosSlope;
    @DefaultValue("0")
    @JsonField
    public Integer dirGeo = 0;
    @DefaultValue("U")
    @JsonField
    public HCIGisProvider gisPrvr = HCIGisProvider.U;
    @JsonField
    public String gisPrvrCtx;
    @JsonField
    public Integer negAlt;
    @JsonField
    public Integer maxAlt;
    @JsonField
    public Integer maxNegSlope;
    @JsonField
    @Profile({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11"})
    public String dZUrl;
    @JsonField
    public String dirTxt;
    @JsonField
    public String ctx;
    @JsonField
    @Profile({"VAO.1", "VAO.2", "VAO.3", "VAO.4", "VAO.5", "VAO.6", "VAO.7", "VAO.8", "VAO.9", "VAO.10", "VAO.11"})
    public String aZUrl;
    /**
     * getDescr and getPoly both default to true; their accessors follow bean naming on the field
     * name, giving getGetDescr and setGetDescr, getGetPoly and setGetPoly.
     */
    @DefaultValue("true")
    @JsonField
    public Boolean getDescr = true;
    @DefaultValue("true")
    @JsonField
    public Boolean getPoly = true;
    @JsonField
    public String edgeHashS;
    @JsonField
    public String edgeHashR;
    @JsonField
    public Integer prodX;
    @JsonField
    public Integer posAlt;
    @JsonField
    public Integer prvX;
    @DefaultValue("false")
    @JsonField
    @Profile("SAM.3.0")
    public Boolean hasImpRem = false;

    /**
     * Like every getter here, returns the field as stored; for boxed fields that value may be
     * null, so callers that compare or unbox it must check first.
     */
    public Integer getDirGeo() {
        return this.dirGeo;
    }

    public HCIGisProvider getGisPrvr() {
        return this.gisPrvr;
    }

    public Boolean getGetPoly() {
        return this.getPoly;
    }

    /**
     * Returns the live list, not a copy, so adding to or clearing the result changes this object's
     * segL directly.
     */
    public List<HCIGisRouteSegment> getSegL() {
        return this.segL;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through this
     * object, and passing null replaces the empty default with null.
     */
    public void setTrffMsgOrigL(List<HCITrafficMessage> trffMsgOrigL) {
        this.trffMsgOrigL = trffMsgOrigL;
    }

    public Integer getNegAlt() {
        return this.negAlt;
    }

    public void setNegAlt(Integer negAlt) {
        this.negAlt = negAlt;
    }

    public Integer getSumLDrawStyleX() {
        return this.sumLDrawStyleX;
    }

    public void setSumLDrawStyleX(Integer sumLDrawStyleX) {
        this.sumLDrawStyleX = sumLDrawStyleX;
    }

    public Integer getPrvX() {
        return this.prvX;
    }

    public String getGisPrvrCtx() {
        return this.gisPrvrCtx;
    }

    /**
     * The accessor name capitalizes the first letter of rRefL, yielding getRRefL; the same pattern
     * gives getDZId, getAZUrl and the like.
     */
    public List<Integer> getRRefL() {
        return this.rRefL;
    }

    public String getDZUrl() {
        return this.dZUrl;
    }

    public void setAZId(String aZId) {
        this.aZId = aZId;
    }

    public void setMaxNegSlope(Integer maxNegSlope) {
        this.maxNegSlope = maxNegSlope;
    }

    public Integer getMaxNegSlope() {
        return this.maxNegSlope;
    }

    public String getCtx() {
        return this.ctx;
    }

    public String getDurW2C() {
        return this.durW2C;
    }

    public void setDurW2C(String durW2C) {
        this.durW2C = durW2C;
    }

    public void setDurW2D(String durW2D) {
        this.durW2D = durW2D;
    }

    /**
     * Nothing rejects negative values, so a dist set to -1 later reads the same as one never set.
     */
    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public String getAZUrl() {
        return this.aZUrl;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public String getDurS() {
        return this.durS;
    }

    /**
     * Returns Boolean, not boolean, so a hasImpRem set to null comes back null and using it
     * directly in an if test throws NullPointerException.
     */
    public Boolean getHasImpRem() {
        return this.hasImpRem;
    }

    public Integer getDist() {
        return this.dist;
    }

    public String getDZId() {
        return this.dZId;
    }

    public String getDurW2D() {
        return this.durW2D;
    }

    public List<HCIMessage> getMsgL() {
        return this.msgL;
    }

    public HCIPolylineGroup getPolyG() {
        return this.polyG;
    }

    public void setDirGeo(Integer dirGeo) {
        this.dirGeo = dirGeo;
    }

    public void setGetDescr(Boolean getDescr) {
        this.getDescr = getDescr;
    }

    public Boolean getGetDescr() {
        return this.getDescr;
    }

    public void setAZUrl(String aZUrl) {
        this.aZUrl = aZUrl;
    }

    public void setGetPoly(Boolean getPoly) {
        this.getPoly = getPoly;
    }

    public void setGisPrvr(HCIGisProvider gisPrvr) {
        this.gisPrvr = gisPrvr;
    }

    public void setDirTxt(String dirTxt) {
        this.dirTxt = dirTxt;
    }

    public void setDZUrl(String dZUrl) {
        this.dZUrl = dZUrl;
    }

    public void setTrffMsgL(List<HCITrafficMessage> trffMsgL) {
        this.trffMsgL = trffMsgL;
    }

    public Integer getMaxAlt() {
        return this.maxAlt;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setDurST(String durST) {
        this.durST = durST;
    }

    public String getDurST() {
        return this.durST;
    }

    public void setPosAlt(Integer posAlt) {
        this.posAlt = posAlt;
    }

    public void setHasImpRem(Boolean hasImpRem) {
        this.hasImpRem = hasImpRem;
    }

    public Integer getMinAlt() {
        return this.minAlt;
    }

    public void setPolyG(HCIPolylineGroup polyG) {
        this.polyG = polyG;
    }

    public Integer getResLDrawStyleX() {
        return this.resLDrawStyleX;
    }

    public void setCtx(String ctx) {
        this.ctx = ctx;
    }

    public void setEdgeHashR(String edgeHashR) {
        this.edgeHashR = edgeHashR;
    }

    public void setDurS(String durS) {
        this.durS = durS;
    }

    public Integer getMaxPosSlope() {
        return this.maxPosSlope;
    }

    public void setAZName(String aZName) {
        this.aZName = aZName;
    }

    public String getDurR() {
        return this.durR;
    }

    public void setMinAlt(Integer minAlt) {
        this.minAlt = minAlt;
    }

    public void setResLDrawStyleX(Integer resLDrawStyleX) {
        this.resLDrawStyleX = resLDrawStyleX;
    }

    public void setDurR(String durR) {
        this.durR = durR;
    }

    public Integer getPosAlt() {
        return this.posAlt;
    }

    public void setDZId(String dZId) {
        this.dZId = dZId;
    }

    public void setEdgeHashS(String edgeHashS) {
        this.edgeHashS = edgeHashS;
    }

    public String getDirTxt() {
        return this.dirTxt;
    }

    public String getEdgeHashR() {
        return this.edgeHashR;
    }

    public void setDZName(String dZName) {
        this.dZName = dZName;
    }

    public void setPrvX(Integer prvX) {
        this.prvX = prvX;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public List<HCITrafficMessage> getTrffMsgL() {
        return this.trffMsgL;
    }

    public void setMaxAlt(Integer maxAlt) {
        this.maxAlt = maxAlt;
    }

    public String getDZName() {
        return this.dZName;
    }

    public String getAZName() {
        return this.aZName;
    }

    public void setGisPrvrCtx(String gisPrvrCtx) {
        this.gisPrvrCtx = gisPrvrCtx;
    }

    public String getEdgeHashS() {
        return this.edgeHashS;
    }

    public String getAZId() {
        return this.aZId;
    }

    public List<HCITrafficMessage> getTrffMsgOrigL() {
        return this.trffMsgOrigL;
    }

    public void setMaxPosSlope(Integer maxPosSlope) {
        this.maxPosSlope = maxPosSlope;
    }

    public Integer getProdX() {
        return this.prodX;
    }

    /**
     * Replaces segL with the given list reference; getSegL then returns that same list, shared
     * with the caller.
     */
    public void setSegL(List<HCIGisRouteSegment> segL) {
        this.segL = segL;
    }
}
