/*
 * Pairs an rssAddress string with an HCISubscrDays value. Both start null and are read and written
 * through plain getters and setters with no checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCISubscrRSS {

    @JsonField
    public String rssAddress;
    @JsonField
    public HCISubscrDays serviceDays;

    public String getRssAddress() {
        return rssAddress;
    }

    public HCISubscrDays getServiceDays() {
        return serviceDays;
    }

    public void setRssAddress(String value) {
        this.rssAddress = value;
    }

    public void setServiceDays(HCISubscrDays value) {
        this.serviceDays = value;
    }

}
