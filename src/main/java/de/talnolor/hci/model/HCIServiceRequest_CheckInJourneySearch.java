package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * HCIServiceRequest_CheckInJourneySearch
 *
 */
public class HCIServiceRequest_CheckInJourneySearch extends HCIServiceRequest {

    @JsonField
    public String date;

    /**
     * jnyFltrL starts as an empty list rather than null. setJnyFltrL swaps the reference, so a
     * caller that set null gets null back.
     */
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    @DefaultValue("-1")
    @JsonField
    public Integer period = -1;

    @DefaultValue("true")
    @JsonField
    public Boolean checkIn = true;

    @JsonField
    public String time;
    @JsonField
    public String uId;

    public HCIServiceRequest_CheckInJourneySearch() {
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
     *     The jnyFltrL
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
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
     * @param jnyFltrL
     *     The jnyFltrL
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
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
