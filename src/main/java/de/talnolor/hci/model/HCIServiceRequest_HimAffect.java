/*
 * Request body for finding items affected by the entry named by himId, bounded by begin and end
 * dates and times, direction locations, journey filters and limits on changes, distance and
 * duration. Only maxChg has a default, 1000, set both by its initializer and by @DefaultValue; the
 * other scalars start null. The two lists start empty and mutable, and their setters store the
 * caller's list itself.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * APIcall for items affected by HIM messages in the range from {@link #dateB}
 * to {@link #dateE}.
 */
public class HCIServiceRequest_HimAffect extends HCIServiceRequest {

    /**
     * dateB and timeB pair with dateE and timeE; all four are plain strings, so their format and
     * order are not checked here.
     */
    @JsonField
    public String dateB;
    @JsonField
    public String dateE;
    /**
     * An empty list by default, so an unset direction list is never null unless setDirLocL is
     * given null.
     */
    @JsonField
    public List<HCILocation> dirLocL = new ArrayList<>();
    @JsonField
    public String himId;
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @DefaultValue("1000")
    @JsonField
    public Integer maxChg = 1000;
    /**
     * maxDist and maxDur have no default, so null marks them as unset. maxChg is non-null unless a
     * caller sets it to null.
     */
    @JsonField
    public Integer maxDist;
    @JsonField
    public Integer maxDur;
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

    public List<HCILocation> getDirLocL() {
        return dirLocL;
    }

    public String getHimId() {
        return himId;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    public Integer getMaxDist() {
        return maxDist;
    }

    public Integer getMaxDur() {
        return maxDur;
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

    public void setDirLocL(List<HCILocation> dirLocL) {
        this.dirLocL = dirLocL;
    }

    public void setHimId(String himId) {
        this.himId = himId;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    public void setMaxDist(Integer maxDist) {
        this.maxDist = maxDist;
    }

    public void setMaxDur(Integer maxDur) {
        this.maxDur = maxDur;
    }

    public void setTimeB(String timeB) {
        this.timeB = timeB;
    }

    public void setTimeE(String timeE) {
        this.timeE = timeE;
    }

}
