/*
 * Request body for fetching details of one geo feature, identified by the single string field id,
 * which starts null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Get details for a geo feature.
 */
public class HCIServiceRequest_GeoFeatureDetails extends HCIServiceRequest {

    @JsonField
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
