/*
 * Request body for searching stored feedback, combining date and time, a free text, uId and
 * rcvUId, a geographic rect and lists of journey and location filters. Fields with @DefaultValue
 * are also initialized to that same value, so a freshly built object already holds the declared
 * default. Getters return the stored references and setters replace them, with no copying or
 * checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * APIcall to search stored feedback.
 */
public class HCIServiceRequest_FeedbackSearch extends HCIServiceRequest {

    @JsonField
    public String date;
    /**
     * Starts as an empty mutable list, so callers can add filters without calling the setter
     * first. setJnyFltrL stores the caller's list itself, and passing null leaves this field null.
     */
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<>();
    /**
     * The initializer -1 matches the annotation value, which keeps the object's default and the
     * declared default the same; change both together.
     */
    @DefaultValue("-1")
    @JsonField
    public Integer period = -1;
    @DefaultValue("U")
    @JsonField
    public HCIUserRole rcvRole = HCIUserRole.U;
    @JsonField
    public String rcvUId;
    @JsonField
    public HCIGeoRect rect;
    @JsonField
    public String text;
    @JsonField
    public String time;
    @JsonField
    public String uId;

    public String getDate() {
        return date;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public Integer getPeriod() {
        return period;
    }

    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    public String getRcvUId() {
        return rcvUId;
    }

    public HCIGeoRect getRect() {
        return rect;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public String getUId() {
        return uId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setRcvRole(HCIUserRole rcvRole) {
        this.rcvRole = rcvRole;
    }

    public void setRcvUId(String rcvUId) {
        this.rcvUId = rcvUId;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

}
