package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * HCIServiceRequest_CheckInLocationSearch
 *
 */
public class HCIServiceRequest_CheckInLocationSearch extends HCIServiceRequest {

    @JsonField
    public String date;
    /**
     * locFltrL begins as an empty ArrayList, so a fresh request returns an empty list rather than
     * null.
     */
    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();

    @DefaultValue("-1")
    @JsonField
    public Integer period = -1;

    /**
     * rect has no default and stays null unless set. It is the one field here that this class
     * shares with ChatMessageSearch but not with CheckInJourneySearch.
     */
    @JsonField
    public HCIGeoRect rect;

    /**
     * checkIn is true by default here, as in CheckInJourneySearch and unlike CheckInJourneyStore.
     * Omitting it therefore means true.
     */
    @DefaultValue("true")
    @JsonField
    public Boolean checkIn = true;

    @JsonField
    public String time;
    @JsonField
    public String uId;

    public HCIServiceRequest_CheckInLocationSearch() {
    }

    /**
     * 
     * @return
     *     The checkIn
     */
    public Boolean getCheckIn() {
        return checkIn;
    }

    /**
     * 
     * @return
     *     The date
     */
    public String getDate() {
        return date;
    }

    /**
     * 
     * @return
     *     The locFltrL
     */
    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    /**
     * 
     * @return
     *     The period
     */
    public Integer getPeriod() {
        return period;
    }

    /**
     * 
     * @return
     *     The rect
     */
    public HCIGeoRect getRect() {
        return rect;
    }

    /**
     * 
     * @return
     *     The time
     */
    public String getTime() {
        return time;
    }

    /**
     * 
     * @return
     *     The uId
     */
    public String getUId() {
        return uId;
    }

    /**
     * 
     * @param checkIn
     *     The checkIn
     */
    public void setCheckIn(Boolean checkIn) {
        this.checkIn = checkIn;
    }

    /**
     * 
     * @param date
     *     The date
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * 
     * @param locFltrL
     *     The locFltrL
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    /**
     * 
     * @param period
     *     The period
     */
    public void setPeriod(Integer period) {
        this.period = period;
    }

    /**
     * 
     * @param rect
     *     The rect
     */
    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    /**
     * 
     * @param time
     *     The time
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * 
     * @param uId
     *     The uId
     */
    public void setUId(String uId) {
        this.uId = uId;
    }

}
