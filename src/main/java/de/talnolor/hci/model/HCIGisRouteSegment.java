/*
 * Holds one segment record as public @JsonField fields with plain accessors, in the same style as
 * the record whose segL lists these segments. Its constructor resets dist, man, ori, polyS, polyE
 * and rType to the values their initializers and @DefaultValue annotations already give, so a new
 * segment starts with -1 numbers, NO, U and U, empty lists and null strings.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Profile;

import java.util.ArrayList;
import java.util.List;

public class HCIGisRouteSegment {

    @DefaultValue("-1")
    @JsonField
    public Integer dist = -1;
    @DefaultValue("NO")
    @JsonField
    public HCIGisManoeuvre man = HCIGisManoeuvre.NO;
    @JsonField
    public List<HCIGisEdge> edgeL = new ArrayList();
    @JsonField
    public String dirTx;
    @DefaultValue("U")
    @JsonField
    public HCIGisOrientation ori = HCIGisOrientation.U;
    @JsonField
    public List<HCIMessage> msgL = new ArrayList();
    @JsonField
    public List<Integer> trffMsgXL = new ArrayList();
    @JsonField
    @Profile("VAO.11")
    public String targetName;
    @JsonField
    public Integer icoX;
    @JsonField
    public List<Integer> rRefL = new ArrayList();
    /**
     * polyS and polyE both default to -1; nothing here checks that one is not greater than the
     * other or that either stays in any range.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer polyS = -1;
    @DefaultValue("-1")
    @JsonField
    public Integer polyE = -1;
    @JsonField
    public String name;
    @JsonField
    public String rNum;
    @DefaultValue("U")
    @JsonField
    public HCIGisRoadType rType = HCIGisRoadType.U;
    @JsonField
    public String manTx;

    public String getDirTx() {
        return this.dirTx;
    }

    public List<Integer> getTrffMsgXL() {
        return this.trffMsgXL;
    }

    public Integer getIcoX() {
        return this.icoX;
    }

    public void setDirTx(String dirTx) {
        this.dirTx = dirTx;
    }

    public void setEdgeL(List<HCIGisEdge> edgeL) {
        this.edgeL = edgeL;
    }

    public List<HCIGisEdge> getEdgeL() {
        return this.edgeL;
    }

    public Integer getDist() {
        return this.dist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMan(HCIGisManoeuvre man) {
        this.man = man;
    }

    public Integer getPolyS() {
        return this.polyS;
    }

    /**
     * Stores the caller's list reference without copying; the setters for msgL, edgeL, trffMsgXL
     * and rRefL all follow this pattern.
     */
    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public List<Integer> getRRefL() {
        return this.rRefL;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public HCIGisRoadType getRType() {
        return this.rType;
    }

    public HCIGisManoeuvre getMan() {
        return this.man;
    }

    public void setManTx(String manTx) {
        this.manTx = manTx;
    }

    public String getName() {
        return this.name;
    }

    public List<HCIMessage> getMsgL() {
        return this.msgL;
    }

    public String getRNum() {
        return this.rNum;
    }

    public HCIGisOrientation getOri() {
        return this.ori;
    }

    public String getManTx() {
        return this.manTx;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public void setPolyE(Integer polyE) {
        this.polyE = polyE;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setRType(HCIGisRoadType rType) {
        this.rType = rType;
    }

    public void setOri(HCIGisOrientation ori) {
        this.ori = ori;
    }

    public void setTrffMsgXL(List<Integer> trffMsgXL) {
        this.trffMsgXL = trffMsgXL;
    }

    public void setPolyS(Integer polyS) {
        this.polyS = polyS;
    }

    public Integer getPolyE() {
        return this.polyE;
    }

    public HCIGisRouteSegment() {
        // One boxed -1 is shared by dist, polyS and polyE, which couples nothing because Integer
        // is immutable and each setter replaces the reference.
        Integer noValue = -1;
        this.dist = noValue;
        this.man = HCIGisManoeuvre.NO;
        this.ori = HCIGisOrientation.U;
        this.polyS = noValue;
        this.polyE = noValue;
        this.rType = HCIGisRoadType.U;
    }

    public String getTargetName() {
        return this.targetName;
    }

    public void setRNum(String rNum) {
        this.rNum = rNum;
    }
}
