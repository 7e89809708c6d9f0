/*
 * Holds three @JsonField values, dist, affPolyGrp and matchPt, with no defaults, so each starts
 * null until a setter or direct field write assigns it; the accessors only read and store
 * references.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIGraphMatch {

    @JsonField
    public Integer dist;
    @JsonField
    public HCIPolylineGroup affPolyGrp;
    @JsonField
    public HCICoord matchPt;

    public HCIPolylineGroup getAffPolyGrp() {
        return this.affPolyGrp;
    }

    public Integer getDist() {
        return this.dist;
    }

    public HCICoord getMatchPt() {
        return this.matchPt;
    }

    public void setAffPolyGrp(HCIPolylineGroup affPolyGrp) {
        this.affPolyGrp = affPolyGrp;
    }

    public void setDist(Integer dist) {
        this.dist = dist;
    }

    public void setMatchPt(HCICoord matchPt) {
        this.matchPt = matchPt;
    }

}
