/*
 * Gathers everything known about one subscription into a single object. It holds the delivery
 * channels, one reference each for the connection, interval, journey, RSS and statistics
 * subscription kinds, the event history, a status, and identifiers for the user, the subscription
 * and an external id. The class is a data holder with getters and setters only. Nothing here
 * checks how many of the subscription-kind fields are filled, so callers must test each one for
 * null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrDetails {

    /**
     * Starts as an empty list, while every other reference field starts null.
     */
    @JsonField
    public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
    /**
     * Each subscription-kind field is independent and null until set; the class does not tie one
     * kind to another.
     */
    @JsonField
    public HCISubscrCon conSubscr;
    @JsonField
    public HCISubscrEventHistory eventHistory;
    @JsonField
    public String externalId;
    @JsonField
    public HCISubscrIntvl intvlSubscr;
    @JsonField
    public HCISubscrJourney jnySubscr;
    @JsonField
    public String language;
    /**
     * Boxed Integer with no default, so it may be null; unboxing it straight to int would throw
     * NullPointerException.
     */
    @JsonField
    public Integer nPass;
    @JsonField
    public HCISubscrRSS rssSubscr;
    @JsonField
    public HCISubscrStatistics statSubscr;
    @JsonField
    public HCISubscrStatus status;
    /**
     * Also a boxed Integer that is null until set, so code comparing ids must handle the unset
     * case first.
     */
    @JsonField
    public Integer subscrId;
    @JsonField
    public String userId;

    public List<HCISubscrChannel> getChannels() {
        return this.channels;
    }

    public HCISubscrCon getConSubscr() {
        return this.conSubscr;
    }

    public HCISubscrEventHistory getEventHistory() {
        return this.eventHistory;
    }

    public String getExternalId() {
        return this.externalId;
    }

    public HCISubscrIntvl getIntvlSubscr() {
        return this.intvlSubscr;
    }

    public HCISubscrJourney getJnySubscr() {
        return this.jnySubscr;
    }

    public String getLanguage() {
        return this.language;
    }

    public Integer getNPass() {
        return this.nPass;
    }

    public HCISubscrRSS getRssSubscr() {
        return this.rssSubscr;
    }

    public HCISubscrStatistics getStatSubscr() {
        return this.statSubscr;
    }

    public HCISubscrStatus getStatus() {
        return this.status;
    }

    public Integer getSubscrId() {
        return this.subscrId;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Replaces the list reference itself; passing null leaves `getChannels` returning null.
     */
    public void setChannels(List<HCISubscrChannel> channels) {
        this.channels = channels;
    }

    public void setConSubscr(HCISubscrCon conSubscr) {
        this.conSubscr = conSubscr;
    }

    public void setEventHistory(HCISubscrEventHistory eventHistory) {
        this.eventHistory = eventHistory;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setIntvlSubscr(HCISubscrIntvl intvlSubscr) {
        this.intvlSubscr = intvlSubscr;
    }

    public void setJnySubscr(HCISubscrJourney jnySubscr) {
        this.jnySubscr = jnySubscr;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNPass(Integer nPass) {
        this.nPass = nPass;
    }

    public void setRssSubscr(HCISubscrRSS rssSubscr) {
        this.rssSubscr = rssSubscr;
    }

    public void setStatSubscr(HCISubscrStatistics statSubscr) {
        this.statSubscr = statSubscr;
    }

    public void setStatus(HCISubscrStatus status) {
        this.status = status;
    }

    public void setSubscrId(Integer subscrId) {
        this.subscrId = subscrId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
