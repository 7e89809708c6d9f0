/*
 * Holds one journey together with the begin and end of a match time span, as a mutable bean with
 * plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIJourneyTrackMatchJourney {

    /**
     * Null on a new instance until set.
     */
    @JsonField
    public HCIJourney jny;
    /**
     * Both span bounds are raw strings; nothing here parses them or checks that begin comes before
     * end.
     */
    @JsonField
    public String matchTimeSpanBegin;
    @JsonField
    public String matchTimeSpanEnd;

    public HCIJourneyTrackMatchJourney() {
    }

    public HCIJourney getJny() {
        return jny;
    }

    public void setJny(HCIJourney jny) {
        this.jny = jny;
    }

    public String getMatchTimeSpanBegin() {
        return matchTimeSpanBegin;
    }

    public void setMatchTimeSpanBegin(String matchTimeSpanBegin) {
        this.matchTimeSpanBegin = matchTimeSpanBegin;
    }

    public String getMatchTimeSpanEnd() {
        return matchTimeSpanEnd;
    }

    public void setMatchTimeSpanEnd(String matchTimeSpanEnd) {
        this.matchTimeSpanEnd = matchTimeSpanEnd;
    }

}
