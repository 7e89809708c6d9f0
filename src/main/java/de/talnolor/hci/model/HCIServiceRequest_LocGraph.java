package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a location graph query. Defaults come from the constructor and match each
 * JsonDefault.
 */
public class HCIServiceRequest_LocGraph extends HCIServiceRequest {

    @JsonField
    public List<HCILocation> locL = new ArrayList<>();
    @JsonField
    public String date;
    @JsonField
    @JsonDefault("false")
    public Boolean findAequivalent;
    @JsonField
    @JsonDefault("RT_GRAPH")
    public HCILocGraphType type;
    @JsonField
    @JsonDefault("true")
    public Boolean getInAndOut;
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @JsonField
    @JsonDefault("true")
    public Boolean getProductStartEndInfo;
    @JsonField
    @JsonDefault("false")
    public Boolean getPasslist;

    /**
     * Fields date, locL and jnyFltrL are not touched here. The lists already start empty and date
     * stays null.
     */
    public HCIServiceRequest_LocGraph() {
        findAequivalent = false;
        getInAndOut = true;
        getPasslist = false;
        getProductStartEndInfo = true;
        type = HCILocGraphType.RT_GRAPH;
    }

    /**
     * Returns the date
     *
     * @return date
     */
    public String getDate() {
        return date;
    }

    /**
     * Returns the findAequivalent
     *
     * @return findAequivalent
     */
    public Boolean getFindAequivalent() {
        return findAequivalent;
    }

    /**
     * Returns the getInAndOut
     *
     * @return getInAndOut
     */
    public Boolean getGetInAndOut() {
        return getInAndOut;
    }

    /**
     * Returns the getPasslist
     *
     * @return getPasslist
     */
    public Boolean getGetPasslist() {
        return getPasslist;
    }

    /**
     * Returns the getProductStartEndInfo
     *
     * @return getProductStartEndInfo
     */
    public Boolean getGetProductStartEndInfo() {
        return getProductStartEndInfo;
    }

    /**
     * Returns the jnyFltrL
     *
     * @return jnyFltrL
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Returns the locL
     *
     * @return locL
     */
    public List<HCILocation> getLocL() {
        // Returns the live list. Edits by the caller change the request.
        return locL;
    }

    /**
     * Returns the type
     *
     * @return type
     */
    public HCILocGraphType getType() {
        return type;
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
     * Sets the findAequivalent
     *
     * @param findAequivalent the findAequivalent to set
     */
    public void setFindAequivalent(Boolean findAequivalent) {
        this.findAequivalent = findAequivalent;
    }

    /**
     * Sets the getInAndOut
     *
     * @param getInAndOut the getInAndOut to set
     */
    public void setGetInAndOut(Boolean getInAndOut) {
        this.getInAndOut = getInAndOut;
    }

    /**
     * Sets the getPasslist
     *
     * @param getPasslist the getPasslist to set
     */
    public void setGetPasslist(Boolean getPasslist) {
        this.getPasslist = getPasslist;
    }

    /**
     * Sets the getProductStartEndInfo
     *
     * @param getProductStartEndInfo the getProductStartEndInfo to set
     */
    public void setGetProductStartEndInfo(Boolean getProductStartEndInfo) {
        this.getProductStartEndInfo = getProductStartEndInfo;
    }

    /**
     * Sets the jnyFltrL
     *
     * @param jnyFltrL the jnyFltrL to set
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * Sets the locL
     *
     * @param locL the locL to set
     */
    public void setLocL(List<HCILocation> locL) {
        // Stores the reference directly. Null replaces the initial empty list.
        this.locL = locL;
    }

    /**
     * Sets the type
     *
     * @param type the type to set
     */
    public void setType(HCILocGraphType type) {
        this.type = type;
    }

}
