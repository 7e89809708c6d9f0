/*
 * Holds one HCILocation together with the arrDT and depDT strings, two delay numbers, two platform
 * strings, the flags at and past, and a routeIdx. Unlike most holders here, several wrapper fields
 * start with a value rather than null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCISubscrRTStopInfo {

    @JsonField
    public String arrDT;
    @JsonField
    @DefaultValue("0")
    public Integer arrDelay = 0;
    @JsonField
    @DefaultValue("false")
    public Boolean at = false;
    @JsonField
    public String depDT;
    @JsonField
    @DefaultValue("0")
    public Integer depDelay = 0;
    @JsonField
    public HCILocation loc;
    @JsonField
    @DefaultValue("false")
    public Boolean past = false;
    @JsonField
    public String platform;
    @JsonField
    public String platformCh;
    /**
     * Starts at 0 like the delays, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    @JsonField
    @DefaultValue("0")
    public Integer routeIdx = 0;

    public String getArrDT() {
        return arrDT;
    }

    public Integer getArrDelay() {
        return arrDelay;
    }

    public Boolean getAt() {
        return at;
    }

    public String getDepDT() {
        return depDT;
    }

    public Integer getDepDelay() {
        return depDelay;
    }

    public HCILocation getLoc() {
        return loc;
    }

    public Boolean getPast() {
        return past;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformCh() {
        return platformCh;
    }

    public Integer getRouteIdx() {
        return routeIdx;
    }

    public void setArrDT(String value) {
        this.arrDT = value;
    }

    public void setArrDelay(Integer value) {
        this.arrDelay = value;
    }

    public void setAt(Boolean value) {
        this.at = value;
    }

    public void setDepDT(String value) {
        this.depDT = value;
    }

    public void setDepDelay(Integer value) {
        this.depDelay = value;
    }

    public void setLoc(HCILocation value) {
        this.loc = value;
    }

    public void setPast(Boolean value) {
        this.past = value;
    }

    public void setPlatform(String value) {
        this.platform = value;
    }

    public void setPlatformCh(String value) {
        this.platformCh = value;
    }

    public void setRouteIdx(Integer value) {
        this.routeIdx = value;
    }

}
