/*
 * Bundles a subscrId, a language string, a ctxRecon string, an HCISubscrStatus and a list of
 * HCISubscrChannel entries into one object. Every field starts null except channels.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrResultCon {

    /**
     * Starts as an empty list. The getter returns it live and the setter stores the caller's list
     * as given, so later changes made through either reference show in both.
     */
    @JsonField
    public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    @JsonField
    public String ctxRecon;
    @JsonField
    public String language;
    @JsonField
    public HCISubscrStatus status;
    @JsonField
    public Integer subscrId;

    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public String getCtxRecon() {
        return ctxRecon;
    }

    public String getLanguage() {
        return language;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setChannels(List<HCISubscrChannel> value) {
        this.channels = value;
    }

    public void setCtxRecon(String value) {
        this.ctxRecon = value;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    public void setStatus(HCISubscrStatus value) {
        this.status = value;
    }

    public void setSubscrId(Integer value) {
        this.subscrId = value;
    }

}
