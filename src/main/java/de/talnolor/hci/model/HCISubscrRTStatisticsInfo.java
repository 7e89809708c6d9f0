/*
 * Pairs a list of HCISubscrEventHIM events with an HCIJourneyFreq value. The list starts empty and
 * is shared by reference through its getter and setter, while the HCIJourneyFreq value stays null
 * until set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrRTStatisticsInfo {

    @JsonField
    public List<HCISubscrEventHIM> himEvents = new ArrayList<HCISubscrEventHIM>();
    @JsonField
    public HCIJourneyFreq serviceDensity;

    public List<HCISubscrEventHIM> getHimEvents() {
        return himEvents;
    }

    public HCIJourneyFreq getServiceDensity() {
        return serviceDensity;
    }

    public void setHimEvents(List<HCISubscrEventHIM> value) {
        this.himEvents = value;
    }

    public void setServiceDensity(HCIJourneyFreq value) {
        this.serviceDensity = value;
    }

}
