package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Ties an event to a location by index; eventX and locX refer to positions in lists held elsewhere
 * in the response, not to ids.
 */
public class HCIEventLocation {
    /**
     * date of event
     */
    @JsonField
    public String date;
    /**
     * event index
     */
    @JsonField
    public Integer eventX;
    /**
     * list index of the location
     */
    @JsonField
    public Integer locX;
    /**
     * time of event
     */
    @JsonField
    public String time;

    /**
     * Returns date of event
     * @return value of date
     */
    public String getDate() {
        return date;
    }

    /**
     * Returns event index
     * @return value of eventX
     */
    public Integer getEventX() {
        return eventX;
    }

    /**
     * Returns list index of the location
     * @return value of locX
     */
    public Integer getLocX() {
        return locX;
    }

    /**
     * Returns time of event
     * @return value of time
     */
    public String getTime() {
        return time;
    }

    /**
     * date of event
     */
    public void setDate(String value) {
        this.date = value;
    }

    /**
     * event index
     */
    public void setEventX(Integer value) {
        this.eventX = value;
    }

    /**
     * list index of the location
     */
    public void setLocX(Integer value) {
        this.locX = value;
    }

    /**
     * time of event
     */
    public void setTime(String value) {
        this.time = value;
    }
}
