/*
 * Request body for a details lookup keyed by input, with optional polyline data and trains. The
 * four string fields date, endDate, endTime and time are marked with @Profiles naming two
 * profiles, while input and the three defaulted fields carry no such annotation. Defaults are
 * written twice, as initializers and as @DefaultValue strings, so both must change together.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.Profiles;

/**
 * APIcall to get details for a given {@link HCIServiceRequest_HimDetails#input}.
 */
public class HCIServiceRequest_HimDetails extends HCIServiceRequest {

    @JsonField
    @Profiles({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public String date;
    @JsonField
    @Profiles({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public String endDate;
    @JsonField
    @Profiles({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public String endTime;
    @JsonField
    public String input;
    @JsonField
    @Profiles({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    public String time;
    /**
     * polyLineRes defaults to 0 and the two flags below default to false. Because the field is
     * spelled getPolyLine, its accessor becomes getGetPolyLine.
     */
    @DefaultValue("0")
    @JsonField
    public Integer polyLineRes = 0;
    @DefaultValue("false")
    @JsonField
    public Boolean getPolyLine = false;
    @DefaultValue("false")
    @JsonField
    public Boolean getTrains = false;

    public String getDate() {
        return date;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getGetPolyLine() {
        return getPolyLine;
    }

    public Boolean getGetTrains() {
        return getTrains;
    }

    public String getInput() {
        return input;
    }

    public Integer getPolyLineRes() {
        return polyLineRes;
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGetPolyLine(Boolean getPolyLine) {
        this.getPolyLine = getPolyLine;
    }

    public void setGetTrains(Boolean getTrains) {
        this.getTrains = getTrains;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setPolyLineRes(Integer polyLineRes) {
        this.polyLineRes = polyLineRes;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
