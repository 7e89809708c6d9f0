package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a notification search. The period and rcvRole fields start at values matching
 * their JsonDefault annotations. All other scalar fields stay null unless set.
 */
public class HCIServiceRequest_NotificationSearch extends HCIServiceRequest {

    @JsonField
    public String rcvUId;
    @JsonField
    @JsonDefault("U")
    public HCIUserRole rcvRole = HCIUserRole.U;
    @JsonField
    public String date;
    @JsonField
    public String time;
    @JsonField
    @JsonDefault("-1")
    public Integer period = -1;
    @JsonField
    public String event;
    @JsonField
    public HCIGeoRect rect;
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<>();
    @JsonField
    public String uId;

    /**
     * Returns the date
     *
     * @return date
     */
    public String getDate() {
        return date;
    }

    /**
     * Returns the event
     *
     * @return event
     */
    public String getEvent() {
        return event;
    }

    /**
     * Returns the jnyFltrL
     *
     * @return jnyFltrL
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        // Both filter getters return the live lists. Caller edits change the request.
        return jnyFltrL;
    }

    /**
     * Returns the locFltrL
     *
     * @return locFltrL
     */
    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    /**
     * Returns the period
     *
     * @return period
     */
    public Integer getPeriod() {
        return period;
    }

    /**
     * Returns the rcvRole
     *
     * @return rcvRole
     */
    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    /**
     * Returns the rcvUId
     *
     * @return rcvUId
     */
    public String getRcvUId() {
        return rcvUId;
    }

    /**
     * Returns the rect
     *
     * @return rect
     */
    public HCIGeoRect getRect() {
        return rect;
    }

    /**
     * Returns the time
     *
     * @return time
     */
    public String getTime() {
        return time;
    }

    /**
     * Returns the uId
     *
     * @return uId
     */
    public String getUId() {
        return uId;
    }

    /**
     * Sets the date
     *
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets the event
     *
     * @param event the event to set
     */
    public void setEvent(String event) {
        this.event = event;
    }

    /**
     * Sets the jnyFltrL
     *
     * @param jnyFltrL the jnyFltrL to set
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        // Stores the reference without copying. Null replaces the initial empty list.
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * Sets the locFltrL
     *
     * @param locFltrL the locFltrL to set
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

    /**
     * Sets the period
     *
     * @param period the period to set
     */
    public void setPeriod(Integer period) {
        this.period = period;
    }

    /**
     * Sets the rcvRole
     *
     * @param rcvRole the rcvRole to set
     */
    public void setRcvRole(HCIUserRole rcvRole) {
        this.rcvRole = rcvRole;
    }

    /**
     * Sets the rcvUId
     *
     * @param rcvUId the rcvUId to set
     */
    public void setRcvUId(String rcvUId) {
        this.rcvUId = rcvUId;
    }

    /**
     * Sets the rect
     *
     * @param rect the rect to set
     */
    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    /**
     * Sets the time
     *
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Sets the uId
     *
     * @param uId the uId to set
     */
    public void setUId(String uId) {
        this.uId = uId;
    }

}
