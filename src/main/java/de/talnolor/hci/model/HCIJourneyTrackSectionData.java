/*
 * A plain mutable holder for one JSON object. Its four @JsonField members are public and also have
 * matching getters and setters, so both paths read and write the same field.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIJourneyTrackSectionData {

    /**
     * The date and both time span bounds are kept as raw strings, and nothing here parses them or
     * checks that the begin comes before the end.
     */
    @JsonField
    public String date;
    @JsonField
    public String matchTimeSpanBegin;
    @JsonField
    public String matchTimeSpanEnd;
    @JsonField
    public HCIReconstructionSectionData secData;

    public String getDate() {
        return this.date;
    }

    public String getMatchTimeSpanBegin() {
        return this.matchTimeSpanBegin;
    }

    public String getMatchTimeSpanEnd() {
        return this.matchTimeSpanEnd;
    }

    public HCIReconstructionSectionData getSecData() {
        return this.secData;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMatchTimeSpanBegin(String matchTimeSpanBegin) {
        this.matchTimeSpanBegin = matchTimeSpanBegin;
    }

    public void setMatchTimeSpanEnd(String matchTimeSpanEnd) {
        this.matchTimeSpanEnd = matchTimeSpanEnd;
    }

    public void setSecData(HCIReconstructionSectionData secData) {
        this.secData = secData;
    }
}
