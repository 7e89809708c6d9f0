/*
 * Bean for a journey subscription with two location/time pairs (aLoc/aTime and dLoc/dTime), a jid
 * string, monitor flags, a hysteresis object and service days. Each is a public @JsonField with a
 * plain getter and setter, and nothing relates the fields to each other.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * A push subscription of a journey.
 */
public class HCISubscrJourney {

    @JsonField
    public HCILocation aLoc;
    /**
     * Times are plain strings here, like dTime. No format is parsed or checked, so writer and
     * reader must agree on one.
     */
    @JsonField
    public String aTime;
    @JsonField
    public HCILocation dLoc;
    @JsonField
    public String dTime;
    @JsonField
    public HCISubscrHysteresisCon hysteresis;
    /**
     * The only string identifier in this bean. This class never derives it from the locations or
     * times.
     */
    @JsonField
    public String jid;
    /**
     * Starts as an empty list, so reading it yields no null until setMonitorFlags stores one.
     */
    @JsonField
    public List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<>();
    @JsonField
    public HCISubscrDays serviceDays;

    public HCILocation getALoc() {
        return aLoc;
    }

    public String getATime() {
        return aTime;
    }

    public HCILocation getDLoc() {
        return dLoc;
    }

    public String getDTime() {
        return dTime;
    }

    public HCISubscrHysteresisCon getHysteresis() {
        return hysteresis;
    }

    public String getJid() {
        return jid;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return monitorFlags;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public void setALoc(HCILocation aLoc) {
        this.aLoc = aLoc;
    }

    public void setATime(String aTime) {
        this.aTime = aTime;
    }

    public void setDLoc(HCILocation dLoc) {
        this.dLoc = dLoc;
    }

    public void setDTime(String dTime) {
        this.dTime = dTime;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    public void setServiceDays(HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }

}
