package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.JsonVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a reachability query from one location. The constructor sets each defaulted
 * field to the value named in its JsonDefault.
 */
public class HCIServiceRequest_LocGeoReach extends HCIServiceRequest {

    @JsonField
    public HCILocation loc;
    @JsonField
    public String date;
    @JsonField
    public String time;
    @JsonField
    @JsonVersion("HAPAG.1")
    public String officeGeoUnit;
    @JsonField
    @JsonDefault("60")
    public Integer maxDur;
    @JsonField
    @JsonDefault("1")
    public Integer maxChg;
    @JsonField
    @JsonDefault("true")
    public Boolean frwd;
    @JsonField
    @JsonDefault("0")
    public Integer period;
    @JsonField
    @JsonDefault("PT")
    public HCIReachabilityMode mode;
    @JsonField
    @JsonDefault("false")
    public Boolean getMapLayer;
    @JsonField
    @JsonDefault("false")
    public Boolean filterEndWalks;
    @JsonField
    public List<HCIGisFilter> gisFltrL = new ArrayList<>();
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @JsonField
    @JsonDefault("false")
    @JsonVersion("HAPAG.1")
    public Boolean bookingRestriction;

    /**
     * Keeps every field's value aligned with its JsonDefault annotation. Both must change
     * together.
     */
    public HCIServiceRequest_LocGeoReach() {
        bookingRestriction = false;
        filterEndWalks = false;
        frwd = true;
        getMapLayer = false;
        // Starts at 1, the same as its JsonDefault.
        maxChg = 1;
        // Starts at 60, the same as its JsonDefault.
        maxDur = 60;
        mode = HCIReachabilityMode.PT;
        period = 0;
    }

    /**
     * Returns the bookingRestriction
     *
     * @return bookingRestriction
     */
    public Boolean getBookingRestriction() {
        return bookingRestriction;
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
     * Returns the filterEndWalks
     *
     * @return filterEndWalks
     */
    public Boolean getFilterEndWalks() {
        return filterEndWalks;
    }

    /**
     * Returns the frwd
     *
     * @return frwd
     */
    public Boolean getFrwd() {
        return frwd;
    }

    /**
     * Returns the getMapLayer
     *
     * @return getMapLayer
     */
    public Boolean getGetMapLayer() {
        return getMapLayer;
    }

    /**
     * Returns the gisFltrL
     *
     * @return gisFltrL
     */
    public List<HCIGisFilter> getGisFltrL() {
        // Returns the live list, so callers can add GIS filters without calling the setter.
        return gisFltrL;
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
     * Returns the loc
     *
     * @return loc
     */
    public HCILocation getLoc() {
        return loc;
    }

    /**
     * Returns the maxChg
     *
     * @return maxChg
     */
    public Integer getMaxChg() {
        return maxChg;
    }

    /**
     * Returns the maxDur
     *
     * @return maxDur
     */
    public Integer getMaxDur() {
        return maxDur;
    }

    /**
     * Returns the mode
     *
     * @return mode
     */
    public HCIReachabilityMode getMode() {
        return mode;
    }

    /**
     * Returns the officeGeoUnit
     *
     * @return officeGeoUnit
     */
    public String getOfficeGeoUnit() {
        return officeGeoUnit;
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
     * Returns the time
     *
     * @return time
     */
    public String getTime() {
        return time;
    }

    /**
     * Sets the bookingRestriction
     *
     * @param bookingRestriction the bookingRestriction to set
     */
    public void setBookingRestriction(Boolean bookingRestriction) {
        this.bookingRestriction = bookingRestriction;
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
     * Sets the filterEndWalks
     *
     * @param filterEndWalks the filterEndWalks to set
     */
    public void setFilterEndWalks(Boolean filterEndWalks) {
        this.filterEndWalks = filterEndWalks;
    }

    /**
     * Sets the frwd
     *
     * @param frwd the frwd to set
     */
    public void setFrwd(Boolean frwd) {
        this.frwd = frwd;
    }

    /**
     * Sets the getMapLayer
     *
     * @param getMapLayer the getMapLayer to set
     */
    public void setGetMapLayer(Boolean getMapLayer) {
        this.getMapLayer = getMapLayer;
    }

    /**
     * Sets the gisFltrL
     *
     * @param gisFltrL the gisFltrL to set
     */
    public void setGisFltrL(List<HCIGisFilter> gisFltrL) {
        // Stores the given list without copying. Null removes the initial empty list.
        this.gisFltrL = gisFltrL;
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
     * Sets the loc
     *
     * @param loc the loc to set
     */
    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

    /**
     * Sets the maxChg
     *
     * @param maxChg the maxChg to set
     */
    public void setMaxChg(Integer maxChg) {
        this.maxChg = maxChg;
    }

    /**
     * Sets the maxDur
     *
     * @param maxDur the maxDur to set
     */
    public void setMaxDur(Integer maxDur) {
        this.maxDur = maxDur;
    }

    /**
     * Sets the mode
     *
     * @param mode the mode to set
     */
    public void setMode(HCIReachabilityMode mode) {
        this.mode = mode;
    }

    /**
     * Sets the officeGeoUnit
     *
     * @param officeGeoUnit the officeGeoUnit to set
     */
    public void setOfficeGeoUnit(String officeGeoUnit) {
        this.officeGeoUnit = officeGeoUnit;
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
     * Sets the time
     *
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }

}
