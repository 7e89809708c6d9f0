/*
 * Holds the settings for one connection subscription as a plain data carrier with public fields
 * and matching accessors. It points to a list of per-section connection details, an optional
 * hysteresis and service-day block, monitor flags, and attribute filters. Three notification
 * fields carry both a `@DefaultValue` annotation and a matching field initialiser, so a new
 * instance already holds those defaults. No method validates or derives anything.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.ApiVersion;
import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrCon {

    /**
     * Starts as an empty list, so a new object never returns null here unless
     * `setConnectionInfo(null)` is called.
     */
    @JsonField
    public List<HCISubscrConSecInfo> connectionInfo = new ArrayList<HCISubscrConSecInfo>();
    @JsonField
    public String ctxRecon;
    @JsonField
    public String data;
    @JsonField
    public HCISubscrHysteresisCon hysteresis;
    @JsonField
    public List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
    @JsonField
    public String negativeAttributes;
    /**
     * The initialiser and the annotation both say false, so a freshly built object and the
     * declared default agree; changing one without the other makes them differ.
     */
    @DefaultValue("false")
    @JsonField
    @ApiVersion("HCSS.1.10")
    public Boolean notifyArrival = false;
    /**
     * Defaults to 10 by the same pairing of initialiser and annotation; the unit is not stated in
     * this class.
     */
    @DefaultValue("10")
    @JsonField
    @ApiVersion("HCSS.1.10")
    public Integer notifyArrivalPreviewTime = 10;
    @DefaultValue("false")
    @JsonField
    @ApiVersion("HCSS.1.10")
    public Boolean notifyDeparture = false;
    @JsonField
    public String positiveAttributes;
    @JsonField
    public HCISubscrDays serviceDays;
    /**
     * Boxed Boolean, so a setter call can still store null despite the false default.
     */
    @DefaultValue("false")
    @JsonField
    public Boolean withIStops = false;

    /**
     * Returns the live list rather than a copy, so callers that add to it change this
     * subscription.
     */
    public List<HCISubscrConSecInfo> getConnectionInfo() {
        return this.connectionInfo;
    }

    public String getCtxRecon() {
        return this.ctxRecon;
    }

    public String getData() {
        return this.data;
    }

    public HCISubscrHysteresisCon getHysteresis() {
        return this.hysteresis;
    }

    public List<HCISubscrMonitorFlags> getMonitorFlags() {
        return this.monitorFlags;
    }

    public String getNegativeAttributes() {
        return this.negativeAttributes;
    }

    public Boolean getNotifyArrival() {
        return this.notifyArrival;
    }

    public Integer getNotifyArrivalPreviewTime() {
        return this.notifyArrivalPreviewTime;
    }

    public Boolean getNotifyDeparture() {
        return this.notifyDeparture;
    }

    public String getPositiveAttributes() {
        return this.positiveAttributes;
    }

    public HCISubscrDays getServiceDays() {
        return this.serviceDays;
    }

    public Boolean getWithIStops() {
        return this.withIStops;
    }

    /**
     * Keeps the given reference as is, so later changes to the caller's list show up here.
     */
    public void setConnectionInfo(List<HCISubscrConSecInfo> connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public void setCtxRecon(String ctxRecon) {
        this.ctxRecon = ctxRecon;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHysteresis(HCISubscrHysteresisCon hysteresis) {
        this.hysteresis = hysteresis;
    }

    public void setMonitorFlags(List<HCISubscrMonitorFlags> monitorFlags) {
        this.monitorFlags = monitorFlags;
    }

    public void setNegativeAttributes(String negativeAttributes) {
        this.negativeAttributes = negativeAttributes;
    }

    public void setNotifyArrival(Boolean notifyArrival) {
        this.notifyArrival = notifyArrival;
    }

    public void setNotifyArrivalPreviewTime(Integer notifyArrivalPreviewTime) {
        this.notifyArrivalPreviewTime = notifyArrivalPreviewTime;
    }

    public void setNotifyDeparture(Boolean notifyDeparture) {
        this.notifyDeparture = notifyDeparture;
    }

    public void setPositiveAttributes(String positiveAttributes) {
        this.positiveAttributes = positiveAttributes;
    }

    public void setServiceDays(HCISubscrDays serviceDays) {
        this.serviceDays = serviceDays;
    }

    public void setWithIStops(Boolean withIStops) {
        this.withIStops = withIStops;
    }

}
