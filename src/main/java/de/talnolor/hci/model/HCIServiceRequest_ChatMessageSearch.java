package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * HCIServiceRequest_ChatMessageSearch
 *
 */
public class HCIServiceRequest_ChatMessageSearch extends HCIServiceRequest {

    @JsonField
    public String date;
    /**
     * Both filter lists start as empty ArrayLists, so getters return a list, not null, on a fresh
     * object. The setters replace the list reference and accept null.
     */
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<HCILocationFilter>();
    @DefaultValue("-1")
    @JsonField
    public Integer period = -1;
    /**
     * rcvRole defaults to HCIUserRole.U in both the field and the annotation. The annotation text
     * must stay a valid constant name of HCIUserRole for the default to resolve.
     */
    @DefaultValue("U")
    @JsonField
    public HCIUserRole rcvRole = HCIUserRole.U;

    /**
     * rcvUId, rect, time and uId have no default and remain null unless set.
     */
    @JsonField
    public String rcvUId;

    @JsonField
    public HCIGeoRect rect;

    @JsonField
    public String time;
    @JsonField
    public String uId;

    public HCIServiceRequest_ChatMessageSearch() {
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
     *     The rcvRole
     */
    public HCIUserRole getRcvRole() {
        return rcvRole;
    }

    /**
     * 
     * @return
     *     The rcvUId
     */
    public String getRcvUId() {
        return rcvUId;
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
     * @param rcvRole
     *     The rcvRole
     */
    public void setRcvRole(HCIUserRole rcvRole) {
        this.rcvRole = rcvRole;
    }

    /**
     * 
     * @param rcvUId
     *     The rcvUId
     */
    public void setRcvUId(String rcvUId) {
        this.rcvUId = rcvUId;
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
