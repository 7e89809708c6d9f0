/*
 * Request body for getting HIMs inside an HCIGeoRect, within a begin and end date and time,
 * filtered by himFltrL and bounded by maxNum, prio and dur. Six fields carry defaults that are
 * written both as initializers and as @DefaultValue strings, so a new object already holds them.
 * The date, time and rect fields start null, and all accessors read or assign their fields
 * directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * APIcall for getting HIMs by coordinates.
 */
public class HCIServiceRequest_HimGeoPos extends HCIServiceRequest {

    @JsonField
    public String dateB;
    @JsonField
    public String dateE;
    /**
     * dur starts at -1; the setter takes any Integer, including null.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer dur = -1;
    @DefaultValue("false")
    @JsonField
    public Boolean getPolyLine = false;
    /**
     * Starts as an empty mutable list; setHimFltrL replaces it with the caller's own list
     * reference.
     */
    @JsonField
    public List<HCIHimFilter> himFltrL = new ArrayList<>();
    /**
     * maxNum and prio both default to 100, while polyLineRes defaults to 0 and getPolyLine to
     * false.
     */
    @DefaultValue("100")
    @JsonField
    public Integer maxNum = 100;
    /**
     * onlyHimId defaults to false, but as a Boolean wrapper it can still be set to null.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean onlyHimId = false;
    @DefaultValue("0")
    @JsonField
    public Integer polyLineRes = 0;
    @DefaultValue("100")
    @JsonField
    public Integer prio = 100;
    @JsonField
    public HCIGeoRect rect;
    @JsonField
    public String timeB;
    @JsonField
    public String timeE;

    public String getDateB() {
        return dateB;
    }

    public String getDateE() {
        return dateE;
    }

    public Integer getDur() {
        return dur;
    }

    public Boolean getGetPolyLine() {
        return getPolyLine;
    }

    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public Boolean getOnlyHimId() {
        return onlyHimId;
    }

    public Integer getPolyLineRes() {
        return polyLineRes;
    }

    public Integer getPrio() {
        return prio;
    }

    public HCIGeoRect getRect() {
        return rect;
    }

    public String getTimeB() {
        return timeB;
    }

    public String getTimeE() {
        return timeE;
    }

    public void setDateB(String dateB) {
        this.dateB = dateB;
    }

    public void setDateE(String dateE) {
        this.dateE = dateE;
    }

    public void setDur(Integer dur) {
        this.dur = dur;
    }

    public void setGetPolyLine(Boolean getPolyLine) {
        this.getPolyLine = getPolyLine;
    }

    public void setHimFltrL(List<HCIHimFilter> himFltrL) {
        this.himFltrL = himFltrL;
    }

    public void setMaxNum(Integer maxNum) {
        this.maxNum = maxNum;
    }

    public void setOnlyHimId(Boolean onlyHimId) {
        this.onlyHimId = onlyHimId;
    }

    public void setPolyLineRes(Integer polyLineRes) {
        this.polyLineRes = polyLineRes;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

}
