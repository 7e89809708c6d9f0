/*
 * Holds two HCIJourneyStop references, fMatchSt and lMatchSt, as JSON fields; both start null and
 * the setters store whatever is passed, null included.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIHimMatchSection {

    @JsonField
    public HCIJourneyStop fMatchSt;
    @JsonField
    public HCIJourneyStop lMatchSt;

    public HCIJourneyStop getFMatchSt() {
        return fMatchSt;
    }

    public HCIJourneyStop getLMatchSt() {
        return lMatchSt;
    }

    public void setFMatchSt(HCIJourneyStop fMatchSt) {
        this.fMatchSt = fMatchSt;
    }

    public void setLMatchSt(HCIJourneyStop lMatchSt) {
        this.lMatchSt = lMatchSt;
    }

}
