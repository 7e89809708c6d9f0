/*
 * Holds two filter lists, one of HCIJourneyFilter and one of HCILocationFilter, each exposed
 * through a getter and setter pair.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIOneFieldSearchFilters {

    /**
     * Both lists start empty rather than null; the getters hand out the live lists, while the
     * setters replace them and accept null.
     */
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<>();
    @JsonField
    public List<HCILocationFilter> locFltrL = new ArrayList<>();

    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    public List<HCILocationFilter> getLocFltrL() {
        return locFltrL;
    }

    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    public void setLocFltrL(List<HCILocationFilter> locFltrL) {
        this.locFltrL = locFltrL;
    }

}
