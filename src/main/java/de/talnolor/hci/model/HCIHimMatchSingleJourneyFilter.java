/*
 * Combines a list of HCIMatchLocation entries with a numInfo string, both exposed as JSON fields
 * with plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMatchSingleJourneyFilter {

    /**
     * Starts as an empty list, so a fresh filter has no locations rather than null; the getter
     * hands out this same list and the setter replaces it.
     */
    @JsonField
    public List<HCIMatchLocation> matchLocL = new ArrayList<HCIMatchLocation>();
    @JsonField
    public String numInfo;

    public List<HCIMatchLocation> getMatchLocL() {
        return matchLocL;
    }

    public String getNumInfo() {
        return numInfo;
    }

    public void setMatchLocL(List<HCIMatchLocation> matchLocL) {
        this.matchLocL = matchLocL;
    }

    public void setNumInfo(String numInfo) {
        this.numInfo = numInfo;
    }

}
