/*
 * Holds the parameters of one rating-search request as a mutable bean extending HCIServiceRequest,
 * with public @JsonField fields and plain accessors that read or assign them directly. Each
 * @DefaultValue string matches its field's initializer, both list fields start empty, and the
 * other fields without an initializer start as null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_RatingSearch extends HCIServiceRequest {

    @JsonField
    public String date;

    @DefaultValue("false")
    @JsonField
    public Boolean fullObjects = false;

    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();

    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<>();

    @DefaultValue("-1")
    @JsonField
    public Integer period = -1;

    /**
     * rKey, rect, date, time and uId stay null until assigned.
     */
    @JsonField
    public HCIRatingKey rKey;

    @JsonField
    public HCIGeoRect rect;

    @JsonField
    public String time;

    @JsonField
    public String uId;

    public String getDate() {
        return date;
    }

    public Boolean getFullObjects() {
        return fullObjects;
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

    public HCIRatingKey getRKey() {
        return rKey;
    }

    public HCIGeoRect getRect() {
        return rect;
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

    public void setFullObjects(Boolean fullObjects) {
        this.fullObjects = fullObjects;
    }

    /**
     * The list setters store the caller's list itself, so later changes to it, or a null argument,
     * affect this request directly.
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setRKey(HCIRatingKey rKey) {
        this.rKey = rKey;
    }

    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }
}
