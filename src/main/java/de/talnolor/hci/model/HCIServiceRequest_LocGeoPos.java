package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a location query by geographic position. Unlike the details request, defaults
 * are set in field initializers rather than in a constructor, each matching its JsonDefault.
 */
public class HCIServiceRequest_LocGeoPos extends HCIServiceRequest {

    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<>();
    @JsonField
    public HCICoord centerCrd;
    /**
     * The fields centerCrd, rect and ring have no default and stay null unless set.
     */
    @JsonField
    public HCIGeoRect rect;
    @JsonField
    public HCIGeoRing ring;
    @JsonField
    @JsonDefault("-1")
    public Integer period = -1;
    @JsonField
    public String date;
    @JsonField
    public String time;
    @JsonField
    @JsonDefault("-1")
    public Integer zoom = -1;
    @JsonField
    @JsonDefault("true")
    public Boolean getStops = true;
    @JsonField
    @JsonDefault("true")
    public Boolean getPOIs = true;
    @JsonField
    @JsonDefault("false")
    public Boolean getEvents = false;
    @JsonField
    @JsonDefault("1000")
    public Integer maxLoc = 1000;

    /**
     * Returns the centerCrd
     *
     * @return centerCrd
     */
    public HCICoord getCenterCrd() {
        return centerCrd;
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
     * Returns the getEvents
     *
     * @return getEvents
     */
    public Boolean getGetEvents() {
        return getEvents;
    }

    /**
     * Returns the getPOIs
     *
     * @return getPOIs
     */
    public Boolean getGetPOIs() {
        return getPOIs;
    }

    /**
     * Returns the getStops
     *
     * @return getStops
     */
    public Boolean getGetStops() {
        return getStops;
    }

    /**
     * Returns the locFltrL
     *
     * @return locFltrL
     */
    public List<HCILocationFilter> getLocFltrL() {
        // Returns the live filter list, so callers may append filters in place.
        return locFltrL;
    }

    /**
     * Returns the maxLoc
     *
     * @return maxLoc
     */
    public Integer getMaxLoc() {
        return maxLoc;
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
     * Returns the rect
     *
     * @return rect
     */
    public HCIGeoRect getRect() {
        return rect;
    }

    /**
     * Returns the ring
     *
     * @return ring
     */
    public HCIGeoRing getRing() {
        return ring;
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
     * Returns the zoom
     *
     * @return zoom
     */
    public Integer getZoom() {
        return zoom;
    }

    /**
     * Sets the centerCrd
     *
     * @param centerCrd the centerCrd to set
     */
    public void setCenterCrd(HCICoord centerCrd) {
        this.centerCrd = centerCrd;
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
     * Sets the getEvents
     *
     * @param getEvents the getEvents to set
     */
    public void setGetEvents(Boolean getEvents) {
        this.getEvents = getEvents;
    }

    /**
     * Sets the getPOIs
     *
     * @param getPOIs the getPOIs to set
     */
    public void setGetPOIs(Boolean getPOIs) {
        this.getPOIs = getPOIs;
    }

    /**
     * Sets the getStops
     *
     * @param getStops the getStops to set
     */
    public void setGetStops(Boolean getStops) {
        this.getStops = getStops;
    }

    /**
     * Sets the locFltrL
     *
     * @param locFltrL the locFltrL to set
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        // Stores the reference directly. Null replaces the initial empty list.
        this.locFltrL = locFltrL;
    }

    /**
     * Sets the maxLoc
     *
     * @param maxLoc the maxLoc to set
     */
    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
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
     * Sets the rect
     *
     * @param rect the rect to set
     */
    public void setRect(HCIGeoRect rect) {
        this.rect = rect;
    }

    /**
     * Sets the ring
     *
     * @param ring the ring to set
     */
    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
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
     * Sets the zoom
     *
     * @param zoom the zoom to set
     */
    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

}
