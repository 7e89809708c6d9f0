/*
 * JSON-mapped location record: identifiers, name and description, a coordinate, nested child
 * locations, several lists of integer references, messages, tariff data, and state and type enums,
 * each behind a plain getter and setter. List fields start as empty lists and scalars start null,
 * except isRoutable, which starts true. Getters hand out the stored object itself, so a caller
 * that adds to a returned list changes this location.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * A location (stop, address, point of interest) as the server gives and takes it.
 */
public class HCILocation {

    /**
     * Holds further HCILocation objects, so a location can form a tree; each child has its own
     * childLocL.
     */
    @JsonField
    public List<HCILocation> childLocL = new ArrayList<>();
    @JsonField
    public HCICoord crd;
    @JsonField
    public String descr;
    /**
     * Boxed, so null means no distance was set, distinct from a distance of 0.
     */
    @JsonField
    public Integer dist;
    @JsonField
    public List<Integer> entryLocL = new ArrayList<>();
    @JsonField
    public String eteId;
    @JsonField
    public String extId;
    @JsonField
    public List<HCIGrid> gridL = new ArrayList<>();
    @JsonField
    public Integer icoX;
    /**
     * Unlike isRoutable this has no initializer, so it reads null, not false, until set; an if on
     * getIsMainMast() then throws NullPointerException.
     */
    @JsonField
    public Boolean isMainMast;
    /**
     * The initializer gives true to any object made with new; the annotation names the same
     * default for the JSON layer, and the two should be changed together.
     */
    @DefaultValue("true")
    @JsonField
    public Boolean isRoutable = true;
    @JsonField
    public String lid;
    @JsonField
    public Integer mMastLocX;
    @JsonField
    public HCILocationMCPData mcpData;
    @JsonField
    public List<HCIMessage> msgL = new ArrayList<>();
    @JsonField
    public String name;
    @JsonField
    public List<HCITariffRef> ovwTrfRefL = new ArrayList<>();
    /**
     * Integer like the other numeric fields; absent means null, and unboxing it throws
     * NullPointerException.
     */
    @JsonField
    public Integer pCls;
    @JsonField
    public List<Integer> pRefL = new ArrayList<>();
    @JsonField
    public List<Integer> pSERefL = new ArrayList<>();
    @JsonField
    public List<Integer> rRefL = new ArrayList<>();
    @JsonField
    public HCILocationState state;
    @JsonField
    public HCITariffResult trfRes;
    @JsonField
    public HCILocationType type;
    @JsonField
    public HCILocationViewMode vm;

    /**
     * Returns the live list, not a copy; null only if setChildLocL was given null.
     */
    public List<HCILocation> getChildLocL() {
        return childLocL;
    }

    public HCICoord getCrd() {
        return crd;
    }

    public String getDescr() {
        return descr;
    }

    public Integer getDist() {
        return dist;
    }

    public List<Integer> getEntryLocL() {
        return entryLocL;
    }

    public String getEteId() {
        return eteId;
    }

    public String getExtId() {
        return extId;
    }

    public List<HCIGrid> getGridL() {
        return gridL;
    }

    public Integer getIcoX() {
        return icoX;
    }

    public Boolean getIsMainMast() {
        return isMainMast;
    }

    /**
     * Returns true for a location built with new whose flag was never changed.
     */
    public Boolean getIsRoutable() {
        return isRoutable;
    }

    public String getLid() {
        return lid;
    }

    public Integer getMMastLocX() {
        return mMastLocX;
    }

    public HCILocationMCPData getMcpData() {
        return mcpData;
    }

    public List<HCIMessage> getMsgL() {
        return msgL;
    }

    public String getName() {
        return name;
    }

    public List<HCITariffRef> getOvwTrfRefL() {
        return ovwTrfRefL;
    }

    public Integer getPCls() {
        return pCls;
    }

    public List<Integer> getPRefL() {
        return pRefL;
    }

    public List<Integer> getPSERefL() {
        return pSERefL;
    }

    public List<Integer> getRRefL() {
        return rRefL;
    }

    public HCILocationState getState() {
        return state;
    }

    public HCITariffResult getTrfRes() {
        return trfRes;
    }

    public HCILocationType getType() {
        return type;
    }

    public HCILocationViewMode getVm() {
        return vm;
    }

    /**
     * Replaces the list reference outright; the previous list is not cleared or merged.
     */
    public void setChildLocL(List<HCILocation> childLocL) {
        this.childLocL = childLocL;
    }

    public void setCrd(HCICoord crd) {
        this.crd = crd;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public void setEntryLocL(List<Integer> entryLocL) {
        this.entryLocL = entryLocL;
    }

    public void setEteId(String eteId) {
        this.eteId = eteId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setGridL(List<HCIGrid> gridL) {
        this.gridL = gridL;
    }

    public void setIcoX(Integer icoX) {
        this.icoX = icoX;
    }

    public void setIsMainMast(Boolean isMainMast) {
        this.isMainMast = isMainMast;
    }

    /**
     * Accepts null, which overrides the true default and makes getIsRoutable() return null.
     */
    public void setIsRoutable(Boolean isRoutable) {
        this.isRoutable = isRoutable;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public void setMMastLocX(Integer mMastLocX) {
        this.mMastLocX = mMastLocX;
    }

    public void setMcpData(HCILocationMCPData mcpData) {
        this.mcpData = mcpData;
    }

    public void setMsgL(List<HCIMessage> msgL) {
        this.msgL = msgL;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOvwTrfRefL(List<HCITariffRef> ovwTrfRefL) {
        this.ovwTrfRefL = ovwTrfRefL;
    }

    public void setPCls(Integer pCls) {
        this.pCls = pCls;
    }

    /**
     * As with the other list setters, the given list is kept by reference, so later changes by the
     * caller show through this location.
     */
    public void setPRefL(List<Integer> pRefL) {
        this.pRefL = pRefL;
    }

    public void setPSERefL(List<Integer> pSERefL) {
        this.pSERefL = pSERefL;
    }

    public void setRRefL(List<Integer> rRefL) {
        this.rRefL = rRefL;
    }

    public void setState(HCILocationState state) {
        this.state = state;
    }

    public void setTrfRes(HCITariffResult trfRes) {
        this.trfRes = trfRes;
    }

    public void setType(HCILocationType type) {
        this.type = type;
    }

    public void setVm(HCILocationViewMode vm) {
        this.vm = vm;
    }

}
