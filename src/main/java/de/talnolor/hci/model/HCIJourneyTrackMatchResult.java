/*
 * Holds a track-match outcome: the algorithm used, a list of matched journeys with their time
 * spans, a deviation value and a quality. It is a mutable bean whose accessors read and write
 * fields directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIJourneyTrackMatchResult {

    /**
     * Takes one of the five HCIJourneyTrackMatchAlgorithm constants, or null, which is its
     * starting value.
     */
    @JsonField
    public HCIJourneyTrackMatchAlgorithm algorithm;
    /**
     * Starts as an empty ArrayList, so an unfilled result has no journeys rather than a null list.
     */
    @JsonField
    public List<HCIJourneyTrackMatchJourney> jnyL = new ArrayList<HCIJourneyTrackMatchJourney>();
    /**
     * Null until set; no range is enforced.
     */
    @JsonField
    public Integer matchDeviation;
    @JsonField
    public HCIJourneyTrackMatchQuality matchQuality;

    public HCIJourneyTrackMatchResult() {
    }

    public HCIJourneyTrackMatchAlgorithm getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(HCIJourneyTrackMatchAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this result.
     */
    public List<HCIJourneyTrackMatchJourney> getJnyL() {
        return jnyL;
    }

    public void setJnyL(List<HCIJourneyTrackMatchJourney> jnyL) {
        this.jnyL = jnyL;
    }

    public Integer getMatchDeviation() {
        return matchDeviation;
    }

    public void setMatchDeviation(Integer matchDeviation) {
        this.matchDeviation = matchDeviation;
    }

    public HCIJourneyTrackMatchQuality getMatchQuality() {
        return matchQuality;
    }

    public void setMatchQuality(HCIJourneyTrackMatchQuality matchQuality) {
        this.matchQuality = matchQuality;
    }

}
