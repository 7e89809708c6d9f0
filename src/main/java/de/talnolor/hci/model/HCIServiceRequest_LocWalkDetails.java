package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Request body for walk details at a location. It has no JsonDefault fields, so loc stays null
 * until set.
 */
public class HCIServiceRequest_LocWalkDetails extends HCIServiceRequest {

    @JsonField
    public HCILocation loc;
    /**
     * Starts as an empty mutable list. The getter returns this same instance.
     */
    @JsonField
    public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();

    /**
     * Returns the jnyFltrL
     *
     * @return jnyFltrL
     */
    public List<HCIJourneyFilter> getJnyFltrL() {
        return jnyFltrL;
    }

    /**
     * Returns the loc
     *
     * @return loc
     */
    public HCILocation getLoc() {
        return loc;
    }

    /**
     * Sets the jnyFltrL
     *
     * @param jnyFltrL the jnyFltrL to set
     */
    public void setJnyFltrL(List<HCIJourneyFilter> jnyFltrL) {
        this.jnyFltrL = jnyFltrL;
    }

    /**
     * Sets the loc
     *
     * @param loc the loc to set
     */
    public void setLoc(HCILocation loc) {
        this.loc = loc;
    }

}
