/*
 * Carries one route record as four public @JsonField fields: two station strings, a route number
 * string and the Integer locX. Plain accessors read or replace each field without validation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCILocationRoute {

    @JsonField
    public String endStation;
    /**
     * A boxed Integer that stays null until set, so unboxing getLocX without a check can throw
     * NullPointerException.
     */
    @JsonField
    public Integer locX;
    @JsonField
    public String routeNum;
    @JsonField
    public String startStation;

    public String getEndStation() {
        return endStation;
    }

    public Integer getLocX() {
        return locX;
    }

    public String getRouteNum() {
        return routeNum;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setEndStation(String value) {
        this.endStation = value;
    }

    public void setLocX(Integer value) {
        this.locX = value;
    }

    public void setRouteNum(String value) {
        this.routeNum = value;
    }

    public void setStartStation(String value) {
        this.startStation = value;
    }

}
