/*
 * Holds the result of an RSS feed subscription: the feed address, language, subscription id,
 * status and information channels. Each is a public field with a getter and setter that read or
 * replace it without checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscription RSS feed information
 */
public class HCISubscrResultRSS {

    /**
     * Initialized empty, so getChannels returns a usable list until a setter replaces it;
     * setChannels keeps the given reference rather than a copy.
     */
    @JsonField
    public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    @JsonField
    public String language;
    @JsonField
    public String rssAddress;
    @JsonField
    public HCISubscrStatus status;
    @JsonField
    public Integer subscrId;

    /**
     * Channels associated with the RSS feed
     */
    public List<HCISubscrChannel> getChannels() {
        return channels;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * RSS address of the feed
     */
    public String getRssAddress() {
        return rssAddress;
    }

    public HCISubscrStatus getStatus() {
        return status;
    }

    public Integer getSubscrId() {
        return subscrId;
    }

    public void setChannels(List<HCISubscrChannel> value) {
        channels = value;
    }

    public void setLanguage(String value) {
        language = value;
    }

    public void setRssAddress(String value) {
        rssAddress = value;
    }

    public void setStatus(HCISubscrStatus value) {
        status = value;
    }

    public void setSubscrId(Integer value) {
        subscrId = value;
    }

}
