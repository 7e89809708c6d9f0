package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonDefault;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for a location search by filters. The getStops and getPOIs flags default to false
 * here, while the geo position request defaults them to true.
 */
public class HCIServiceRequest_LocSearch extends HCIServiceRequest {

    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<>();
    @JsonField
    @JsonDefault("1000")
    public Integer maxLoc = 1000;
    @JsonField
    @JsonDefault("false")
    public Boolean getStops = false;
    @JsonField
    @JsonDefault("false")
    public Boolean getPOIs = false;

    /**
     * Returns the getPOIs
     *
     * @return getPOIs
     */
    public Boolean getGetPOIs() {
        return getPOIs;
    }

    /**
     * Returns the getStops
     *
     * @return getStops
     */
    public Boolean getGetStops() {
        return getStops;
    }

    /**
     * Returns the locFltrL
     *
     * @return locFltrL
     */
    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    /**
     * Returns the maxLoc
     *
     * @return maxLoc
     */
    public Integer getMaxLoc() {
        return maxLoc;
    }

    /**
     * Sets the getPOIs
     *
     * @param getPOIs the getPOIs to set
     */
    public void setGetPOIs(Boolean getPOIs) {
        this.getPOIs = getPOIs;
    }

    /**
     * Sets the getStops
     *
     * @param getStops the getStops to set
     */
    public void setGetStops(Boolean getStops) {
        this.getStops = getStops;
    }

    /**
     * Sets the locFltrL
     *
     * @param locFltrL the locFltrL to set
     */
    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        // Stores the reference directly. Null replaces the initial empty list.
        this.locFltrL = locFltrL;
    }

    /**
     * Sets the maxLoc
     *
     * @param maxLoc the maxLoc to set
     */
    public void setMaxLoc(Integer maxLoc) {
        this.maxLoc = maxLoc;
    }

}
