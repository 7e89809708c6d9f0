/*
 * Request body for a graph query inside an HCIGeoRing. Its flag getAffPoly starts false to match
 * its @DefaultValue, while ring starts null. The getter for the flag is named getGetAffPoly
 * because the field name already begins with get.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * APIcall for a graph query within a geographical ring.
 */
public class HCIServiceRequest_GraphGeoPos extends HCIServiceRequest {

    @DefaultValue("false")
    @JsonField
    public Boolean getAffPoly = false;
    @JsonField
    public HCIGeoRing ring;

    public Boolean getGetAffPoly() {
        return getAffPoly;
    }

    public HCIGeoRing getRing() {
        return ring;
    }

    public void setGetAffPoly(Boolean getAffPoly) {
        this.getAffPoly = getAffPoly;
    }

    public void setRing(HCIGeoRing ring) {
        this.ring = ring;
    }

}
