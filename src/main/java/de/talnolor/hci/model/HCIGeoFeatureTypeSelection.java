/*
 * Pairs an HCIGeoFeatureType with a subType String, both JSON-bound and null until set, mirroring
 * the type and subType fields of HCIGeoFeature.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIGeoFeatureTypeSelection {

    @JsonField
    public String subType;
    @JsonField
    public HCIGeoFeatureType type;

    public String getSubType() {
        return subType;
    }

    public HCIGeoFeatureType getType() {
        return type;
    }

    public void setSubType(String value) {
        this.subType = value;
    }

    public void setType(HCIGeoFeatureType value) {
        this.type = value;
    }
}
