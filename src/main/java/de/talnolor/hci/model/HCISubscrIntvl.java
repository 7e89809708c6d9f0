/*
 * Groups a departure and an arrival HCILocation, optional via locations, a time string, a period,
 * service days, journey filters, monitor flags, two attribute strings and a nested
 * HCISubscrHysteresisCon. It is a plain data holder, and no field is validated or derived anywhere
 * in it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.ApiVariant;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrIntvl {

    @JsonField
    public HCILocation arrLoc;
    @JsonField
    public HCILocation depLoc;
    /**
     * Null unless set. Any hysteresis settings live in the separate HCISubscrHysteresisCon object,
     * which this getter and setter pass around by reference.
     */
    @JsonField
    public HCISubscrHysteresisCon hysteresis;
    @JsonField
    @ApiVariant("DB.R19.12.a")
    public Integer maxChg;
    @JsonField
    @ApiVariant("DB.R19.12.a")
    public Integer minChgTime;
    @JsonField
    public String negativeAttributes;
    @JsonField
    public Integer period;
    @JsonField
    public String positiveAttributes;
    @JsonField
    public HCISubscrDays serviceDays;
    /**
     * Held as a String with no parsing or format check here, so whatever text the caller sets is
     * returned unchanged by getTime.
     */
    @JsonField
    public String time;
    /**
     * All three list fields start as empty ArrayLists, so their getters never return null unless a
     * setter has stored null. Each getter returns the live list, so adding to the result changes
     * this object.
     */
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    @JsonField
    public List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    @JsonField
    public List<HCILocation> viaLocL = new ArrayList<HCILocation>();

    public HCILocation getArrLoc() {
        return arrLoc;
    }

    public HCILocation getDepLoc() {
        return depLoc;
    }

    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public Integer getMaxChg() {
        return maxChg;
    }

    public Integer getMinChgTime() {
        return minChgTime;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public String getNegativeAttributes() {
        return negativeAttributes;
    }

    public Integer getPeriod() {
        return period;
    }

    public String getPositiveAttributes() {
        return positiveAttributes;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public String getTime() {
        return time;
    }

    public List<HCILocation> getViaLocL() {
        return viaLocL;
    }

    public void setArrLoc(HCILocation value) {
        this.arrLoc = value;
    }

    public void setDepLoc(HCILocation value) {
        this.depLoc = value;
    }

    public void setHysteresis(HCISubscrHysteresisCon value) {
        this.hysteresis = value;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> value) {
        this.jnyFltrL = value;
    }

    public void setMaxChg(Integer value) {
        this.maxChg = value;
    }

    public void setMinChgTime(Integer value) {
        this.minChgTime = value;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> value) {
        this.monitorFlags = value;
    }

    public void setNegativeAttributes(String value) {
        this.negativeAttributes = value;
    }

    public void setPeriod(Integer value) {
        this.period = value;
    }

    public void setPositiveAttributes(String value) {
        this.positiveAttributes = value;
    }

    public void setServiceDays(HCISubscrDays value) {
        this.serviceDays = value;
    }

    public void setTime(String value) {
        this.time = value;
    }

    public void setViaLocL(List<HCILocation> value) {
        this.viaLocL = value;
    }

}
