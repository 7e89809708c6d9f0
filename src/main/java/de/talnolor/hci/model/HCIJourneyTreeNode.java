/*
 * A mutable holder for one tree node read from JSON, which keeps its links to other entries only
 * as Integer values in parRefX and childRefL; nothing here resolves or checks them. The boxed
 * Integer fields stay null when unset, unlike level, and each getter and setter reads or writes
 * the public field of the same name directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.FieldName;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyTreeNode {

    @JsonField
    public Integer icoX;
    @JsonField
    public String name;
    @JsonField
    @FieldName("LOROL.1")
    public String nameS;
    @JsonField
    public Integer parRefX;
    @JsonField
    public String pid;
    @JsonField
    public Integer prodX;
    @JsonField
    public HCIProductStatus stat;
    @JsonField
    public HCIJourneyTreeNodeType type;
    /**
     * Both lists start empty, so a node never filled from JSON returns an empty list rather than
     * null. setChildRefL and setHimIdL keep the caller's list object itself, so later changes to
     * that list show through the getters.
     */
    @JsonField
    public List<Integer> childRefL = new ArrayList<>();
    @JsonField
    public List<String> himIdL = new ArrayList<>();
    @DefaultValue("-1")
    @JsonField
    public Integer level = -1;

    public List<Integer> getChildRefL() {
        return this.childRefL;
    }

    public List<String> getHimIdL() {
        return this.himIdL;
    }

    public Integer getIcoX() {
        return this.icoX;
    }

    public Integer getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    public String getNameS() {
        return this.nameS;
    }

    public Integer getParRefX() {
        return this.parRefX;
    }

    public String getPid() {
        return this.pid;
    }

    public Integer getProdX() {
        return this.prodX;
    }

    public HCIProductStatus getStat() {
        return this.stat;
    }

    public HCIJourneyTreeNodeType getType() {
        return this.type;
    }

    public void setChildRefL(List<Integer> childRefL) {
        this.childRefL = childRefL;
    }

    public void setHimIdL(List<String> himIdL) {
        this.himIdL = himIdL;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameS(String nameS) {
        this.nameS = nameS;
    }

    public void setParRefX(Integer parRefX) {
        this.parRefX = parRefX;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setProdX(Integer prodX) {
        this.prodX = prodX;
    }

    public void setStat(HCIProductStatus stat) {
        this.stat = stat;
    }

    public void setType(HCIJourneyTreeNodeType type) {
        this.type = type;
    }
}
