/*
 * Result of a subscription search, grouping matches into six typed lists (connection, id,
 * interval, journey, RSS and statistics subscriptions) together with the status result and the
 * user id. Every list field starts as an empty ArrayList, so a fresh result yields empty lists
 * rather than null. The getters hand back the stored list itself, and the setters replace it
 * wholesale without copying it or checking for null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_SubscrSearch extends HCIServiceResult {

    /**
     * Each list is created eagerly for every instance; passing null to a setter brings back the
     * null case that the initializer otherwise avoids.
     */
    @JsonField
    public List<HCISubscrResultCon> conSubscrL = new ArrayList<>();

    @JsonField
    public List<HCISubscrResultId> idSubscrL = new ArrayList<>();

    @JsonField
    public List<HCISubscrResultIntvl> intvlSubscrL = new ArrayList<>();

    @JsonField
    public List<HCISubscrResultJourney> jnySubscrL = new ArrayList<>();

    @JsonField
    public HCISubscrResultStatus result;

    @JsonField
    public List<HCISubscrResultRSS> rssSubscrL = new ArrayList<>();

    @JsonField
    public List<HCISubscrResultStatistics> statSubscrL = new ArrayList<>();

    @JsonField
    public String userId;

    /**
     * Returns the live list, so adding to it or clearing it changes this result object directly;
     * for example, a get followed by an add on a fresh result leaves conSubscrL with size one.
     */
    public List<HCISubscrResultCon> getConSubscrL() {
        return this.conSubscrL;
    }

    public List<HCISubscrResultId> getIdSubscrL() {
        return this.idSubscrL;
    }

    public List<HCISubscrResultIntvl> getIntvlSubscrL() {
        return this.intvlSubscrL;
    }

    public List<HCISubscrResultJourney> getJnySubscrL() {
        return this.jnySubscrL;
    }

    public HCISubscrResultStatus getResult() {
        return this.result;
    }

    public List<HCISubscrResultRSS> getRssSubscrL() {
        return this.rssSubscrL;
    }

    public List<HCISubscrResultStatistics> getStatSubscrL() {
        return this.statSubscrL;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setConSubscrL( List<HCISubscrResultCon> conSubscrL ) {
        this.conSubscrL = conSubscrL;
    }

    public void setIdSubscrL( List<HCISubscrResultId> idSubscrL ) {
        this.idSubscrL = idSubscrL;
    }

    public void setIntvlSubscrL( List<HCISubscrResultIntvl> intvlSubscrL ) {
        this.intvlSubscrL = intvlSubscrL;
    }

    public void setJnySubscrL( List<HCISubscrResultJourney> jnySubscrL ) {
        this.jnySubscrL = jnySubscrL;
    }

    public void setResult( HCISubscrResultStatus result ) {
        this.result = result;
    }

    public void setRssSubscrL( List<HCISubscrResultRSS> rssSubscrL ) {
        this.rssSubscrL = rssSubscrL;
    }

    public void setStatSubscrL( List<HCISubscrResultStatistics> statSubscrL ) {
        this.statSubscrL = statSubscrL;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

}
