/*
 * Carries location detail data as two parallel collections, HCIEventLocation entries and
 * HCILocation entries, plus the common block. Every field is JsonField-marked and public, and the
 * accessors pass the references through unchanged.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocDetails extends HCIServiceResult {

    /**
     * Both lists start empty, so a freshly built result reads as zero entries, not null.
     */
    @JsonField
    public List<HCIEventLocation> evtLocL = new ArrayList<>();
    @JsonField
    public List<HCILocation> locL = new ArrayList<>();
    @JsonField
    public HCICommon common;

    public HCICommon getCommon() {
        return this.common;
    }

    public List<HCIEventLocation> getEvtLocL() {
        return this.evtLocL;
    }

    /**
     * Returns the stored list itself. A caller adding to it changes this result.
     */
    public List<HCILocation> getLocL() {
        return this.locL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setEvtLocL(List<HCIEventLocation> evtLocL) {
        this.evtLocL = evtLocL;
    }

    public void setLocL(List<HCILocation> locL) {
        this.locL = locL;
    }
}
