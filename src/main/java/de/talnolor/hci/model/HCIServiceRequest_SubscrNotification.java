package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrNotification extends HCIServiceRequest {

    /**
     * The only field with an initial value is an empty ArrayList, so getChannels returns an empty
     * list rather than null until it is replaced; the returned list is the stored one, not a copy.
     */
    @JsonField
    public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();

    @JsonField
    public HCISubscrCon conSubscr;

    /**
     * Has no default and stays null unless set; nothing here ties it to status or subscrId.
     */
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

    @JsonField
    public Integer nPass;

    @JsonField
    public HCISubscrRSS rssSubscr;

    @JsonField
    public HCISubscrStatistics statSubscr;

    @JsonField
    public HCISubscrStatus status;

    /**
     * An Integer, so a missing id is null rather than 0.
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

    public void setChannels(final List<HCISubscrChannel> channels) {
        this.channels = channels;
    }

    public void setConSubscr(final HCISubscrCon conSubscr) {
        this.conSubscr = conSubscr;
    }

    public void setEventHistory(final HCISubscrEventHistory eventHistory) {
        this.eventHistory = eventHistory;
    }

    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }

    public void setIntvlSubscr(final HCISubscrIntvl intvlSubscr) {
        this.intvlSubscr = intvlSubscr;
    }

    public void setJnySubscr(final HCISubscrJourney jnySubscr) {
        this.jnySubscr = jnySubscr;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setNPass(final Integer nPass) {
        this.nPass = nPass;
    }

    public void setRssSubscr(final HCISubscrRSS rssSubscr) {
        this.rssSubscr = rssSubscr;
    }

    public void setStatSubscr(final HCISubscrStatistics statSubscr) {
        this.statSubscr = statSubscr;
    }

    public void setStatus(final HCISubscrStatus status) {
        this.status = status;
    }

    public void setSubscrId(final Integer subscrId) {
        this.subscrId = subscrId;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }
}
