/*
 * Holds a location-match response: one HCILocationMatch and the common block, both JsonField
 * public fields that are null on a new instance.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_LocMatch extends HCIServiceResult {

    @JsonField
    public HCICommon common;
    @JsonField
    public HCILocationMatch match;

    public HCICommon getCommon() {
        return this.common;
    }

    public HCILocationMatch getMatch() {
        return this.match;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setMatch(HCILocationMatch match) {
        this.match = match;
    }
}
