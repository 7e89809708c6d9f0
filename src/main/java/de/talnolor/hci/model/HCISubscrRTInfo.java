/*
 * Gathers Boolean flags, two Integer delay values, several strings, a list of HCISubscrRTAttribute
 * changes, a list of HCISubscrEventHIM events and an HCISubscrConSecInfo into one object. Through
 * the original field it can hold another instance of its own type, so the values can form a chain
 * that ends where original is null. All fields are public, with matching getters and setters that
 * assign directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrRTInfo {

    /**
     * Each Boolean field here is a wrapper that starts null, so a reader must tell unset apart
     * from false. Unboxing an unset field in a condition throws NullPointerException.
     */
    @JsonField
    public Boolean ac;
    @JsonField
    public Boolean algt;
    /**
     * arrDly and depDly are Integer wrappers left null when unset. This differs from arrDelay and
     * depDelay in HCISubscrRTStopInfo, which start at 0.
     */
    @JsonField
    public Integer arrDly;
    @JsonField
    public Boolean brd;
    /**
     * Starts as an empty ArrayList. getChangedAttributes returns that live list, so callers can
     * add entries in place, while setChangedAttributes stores the caller's own list in its place.
     */
    @JsonField
    public List<HCISubscrRTAttribute> changedAttributes = new ArrayList<HCISubscrRTAttribute>();
    @JsonField
    public Boolean cncl;
    @JsonField
    public HCISubscrConSecInfo conSecInfo;
    @JsonField
    public Boolean conn;
    @JsonField
    public Boolean cr;
    @JsonField
    public String dFormation;
    @JsonField
    public String ddReason;
    @JsonField
    public String dep;
    @JsonField
    public Integer depDly;
    @JsonField
    public Boolean dpc;
    @JsonField
    public String dpcv;
    /**
     * Like changedAttributes, this list starts empty and is shared by reference through its getter
     * and setter.
     */
    @JsonField
    public List<HCISubscrEventHIM> himEvents = new ArrayList<HCISubscrEventHIM>();
    /**
     * Typed as HCISubscrRTInfo itself, so one instance can nest another. Code that follows
     * original step by step stops when it reaches null.
     */
    @JsonField
    public HCISubscrRTInfo original;
    @JsonField
    public String routeHash;
    @JsonField
    public String sFormation;
    @JsonField
    public String sdReason;
    @JsonField
    public Boolean spc;
    @JsonField
    public String spcv;

    public Boolean getAc() {
        return ac;
    }

    public Boolean getAlgt() {
        return algt;
    }

    public Integer getArrDly() {
        return arrDly;
    }

    public Boolean getBrd() {
        return brd;
    }

    public List<HCISubscrRTAttribute> getChangedAttributes() {
        return changedAttributes;
    }

    public Boolean getCncl() {
        return cncl;
    }

    public HCISubscrConSecInfo getConSecInfo() {
        return conSecInfo;
    }

    public Boolean getConn() {
        return conn;
    }

    public Boolean getCr() {
        return cr;
    }

    public String getDFormation() {
        return dFormation;
    }

    public String getDdReason() {
        return ddReason;
    }

    public String getDep() {
        return dep;
    }

    public Integer getDepDly() {
        return depDly;
    }

    public Boolean getDpc() {
        return dpc;
    }

    public String getDpcv() {
        return dpcv;
    }

    public List<HCISubscrEventHIM> getHimEvents() {
        return himEvents;
    }

    public HCISubscrRTInfo getOriginal() {
        return original;
    }

    public String getRouteHash() {
        return routeHash;
    }

    public String getSFormation() {
        return sFormation;
    }

    public String getSdReason() {
        return sdReason;
    }

    public Boolean getSpc() {
        return spc;
    }

    public String getSpcv() {
        return spcv;
    }

    public void setAc(Boolean value) {
        this.ac = value;
    }

    public void setAlgt(Boolean value) {
        this.algt = value;
    }

    public void setArrDly(Integer value) {
        this.arrDly = value;
    }

    public void setBrd(Boolean value) {
        this.brd = value;
    }

    public void setChangedAttributes(List<HCISubscrRTAttribute> value) {
        this.changedAttributes = value;
    }

    public void setCncl(Boolean value) {
        this.cncl = value;
    }

    public void setConSecInfo(HCISubscrConSecInfo value) {
        this.conSecInfo = value;
    }

    public void setConn(Boolean value) {
        this.conn = value;
    }

    public void setCr(Boolean value) {
        this.cr = value;
    }

    public void setDFormation(String value) {
        this.dFormation = value;
    }

    public void setDdReason(String value) {
        this.ddReason = value;
    }

    public void setDep(String value) {
        this.dep = value;
    }

    public void setDepDly(Integer value) {
        this.depDly = value;
    }

    public void setDpc(Boolean value) {
        this.dpc = value;
    }

    public void setDpcv(String value) {
        this.dpcv = value;
    }

    public void setHimEvents(List<HCISubscrEventHIM> value) {
        this.himEvents = value;
    }

    public void setOriginal(HCISubscrRTInfo value) {
        this.original = value;
    }

    public void setRouteHash(String value) {
        this.routeHash = value;
    }

    public void setSFormation(String value) {
        this.sFormation = value;
    }

    public void setSdReason(String value) {
        this.sdReason = value;
    }

    public void setSpc(Boolean value) {
        this.spc = value;
    }

    public void setSpcv(String value) {
        this.spcv = value;
    }

}
