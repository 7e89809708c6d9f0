/*
 * Request body for listing geo features around a geo selection, narrowed by type, validity and
 * provider and capped by maxResults. All five @JsonField fields start null, none carries a
 * @DefaultValue, and the getters and setters read and assign them directly.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Get a list of geo features for a given geo-position.
 */
public class HCIServiceRequest_GeoFeatureGeoPos extends HCIServiceRequest {

    @JsonField
    public HCIGeoSelection geoSelect;
    /**
     * An Integer wrapper with no initializer, so an unset limit stays null rather than 0; the
     * setter accepts any value, including negative ones.
     */
    @JsonField
    public Integer maxResults;
    @JsonField
    public String provider;
    @JsonField
    public HCIGeoFeatureTypeSelection typeSelect;
    @JsonField
    public HCIGeoFeatureValiditySelection validity;

    public HCIGeoSelection getGeoSelect() {
        return geoSelect;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public String getProvider() {
        return provider;
    }

    public HCIGeoFeatureTypeSelection getTypeSelect() {
        return typeSelect;
    }

    public HCIGeoFeatureValiditySelection getValidity() {
        return validity;
    }

    public void setGeoSelect(HCIGeoSelection geoSelect) {
        this.geoSelect = geoSelect;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTypeSelect(HCIGeoFeatureTypeSelection typeSelect) {
        this.typeSelect = typeSelect;
    }

    public void setValidity(HCIGeoFeatureValiditySelection validity) {
        this.validity = validity;
    }

}
