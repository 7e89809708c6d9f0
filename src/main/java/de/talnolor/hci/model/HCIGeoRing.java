/*
 * Holds an HCICoord cCrd with Integer maxDist and minDist, bound from JSON. maxDist starts null,
 * while minDist starts at 0 through both @DefaultValue("0") and its initializer. Nothing here
 * checks minDist against maxDist.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

public class HCIGeoRing {

    @JsonField
    public HCICoord cCrd;
    @JsonField
    public Integer maxDist;
    @DefaultValue("0")
    @JsonField
    public Integer minDist = 0;

    public HCICoord getCCrd() {
        return cCrd;
    }

    public Integer getMaxDist() {
        return maxDist;
    }

    public Integer getMinDist() {
        return minDist;
    }

    public void setCCrd(HCICoord value) {
        this.cCrd = value;
    }

    public void setMaxDist(Integer value) {
        this.maxDist = value;
    }

    public void setMinDist(Integer value) {
        this.minDist = value;
    }
}
