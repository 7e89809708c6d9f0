package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_SubscrStatus extends HCIServiceRequest {
    /**
     * An empty ArrayList at construction, so getChannels gives an empty list, not null, until a
     * setter swaps it; the getter returns the stored list itself.
     */
    @JsonField
    public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();

    @JsonField
    public HCISubscrCon conSubscr;

    /**
     * Null until set; nothing here links it to status.
     */
    @JsonField
    public HCISubscrEventHistory eventHistory;

    @JsonField
    public HCISubscrIntvl intvlSubscr;

    @JsonField
    public HCISubscrJourney jnySubscr;

    @JsonField
    public String language;

    @JsonField
    public HCISubscrRSS rssSubscr;

    @JsonField
    public HCISubscrStatistics statSubscr;

    @JsonField
    public HCISubscrStatus status;

    /**
     * A boxed Integer, null until set.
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

    public HCISubscrIntvl getIntvlSubscr() {
        return this.intvlSubscr;
    }

    public HCISubscrJourney getJnySubscr() {
        return this.jnySubscr;
    }

    public String getLanguage() {
        return this.language;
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

    public void setIntvlSubscr(final HCISubscrIntvl intvlSubscr) {
        this.intvlSubscr = intvlSubscr;
    }

    public void setJnySubscr(final HCISubscrJourney jnySubscr) {
        this.jnySubscr = jnySubscr;
    }

    public void setLanguage(final String language) {
        this.language = language;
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
