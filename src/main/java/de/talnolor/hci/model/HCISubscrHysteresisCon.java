/*
 * Holds optional Integer settings and a list of HCIHimFilter entries, and is nested as the
 * hysteresis member of HCISubscrIntvl. Every field is public and is also reached through a plain
 * getter and setter pair, with no checks between them.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrHysteresisCon {

    /**
     * Starts as an empty list, so a new instance reads as no entries rather than null. setHimFltrL
     * replaces the reference with whatever it receives, null included, so after that call the
     * caller's list is shared with this object, not copied.
     */
    @JsonField
    public List<HCIHimFilter> himFltrL = new ArrayList<HCIHimFilter>();
    /**
     * None of the Integer fields from here on has an initializer, so each stays null until it is
     * set. A reader should test for null before using one as an int, because unboxing a null
     * Integer throws NullPointerException.
     */
    @JsonField
    public Integer longTermNotificationInterval;
    @JsonField
    public Integer longTermNotificationStart;
    @JsonField
    public Integer maxWaittimeForLastSections;
    @JsonField
    public Integer minDeviationFollowing;
    @JsonField
    public Integer minDeviationInterval;
    @JsonField
    public Integer notificationStart;
    @JsonField
    public Integer notifyArrivalPreviewTime;
    @JsonField
    public Integer notifyDepartureWithoutRT;

    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    public Integer getLongTermNotificationInterval() {
        return longTermNotificationInterval;
    }

    public Integer getLongTermNotificationStart() {
        return longTermNotificationStart;
    }

    public Integer getMaxWaittimeForLastSections() {
        return maxWaittimeForLastSections;
    }

    public Integer getMinDeviationFollowing() {
        return minDeviationFollowing;
    }

    public Integer getMinDeviationInterval() {
        return minDeviationInterval;
    }

    public Integer getNotificationStart() {
        return notificationStart;
    }

    public Integer getNotifyArrivalPreviewTime() {
        return notifyArrivalPreviewTime;
    }

    public Integer getNotifyDepartureWithoutRT() {
        return notifyDepartureWithoutRT;
    }

    public void setHimFltrL(List<HCIHimFilter> value) {
        this.himFltrL = value;
    }

    public void setLongTermNotificationInterval(Integer value) {
        this.longTermNotificationInterval = value;
    }

    public void setLongTermNotificationStart(Integer value) {
        this.longTermNotificationStart = value;
    }

    public void setMaxWaittimeForLastSections(Integer value) {
        this.maxWaittimeForLastSections = value;
    }

    public void setMinDeviationFollowing(Integer value) {
        this.minDeviationFollowing = value;
    }

    public void setMinDeviationInterval(Integer value) {
        this.minDeviationInterval = value;
    }

    public void setNotificationStart(Integer value) {
        this.notificationStart = value;
    }

    public void setNotifyArrivalPreviewTime(Integer value) {
        this.notifyArrivalPreviewTime = value;
    }

    public void setNotifyDepartureWithoutRT(Integer value) {
        this.notifyDepartureWithoutRT = value;
    }

}
