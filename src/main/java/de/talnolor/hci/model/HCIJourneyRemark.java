/*
 * JSON-mapped triple of boxed integers with plain accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * A remark of a journey: the index of the remark in the common list and the stops (from, to) it holds for.
 */
public class HCIJourneyRemark {

    /**
     * All three are Integer and start null, so callers must check before unboxing; an unboxed null
     * throws NullPointerException.
     */
    @JsonField
    public Integer fIdx;
    @JsonField
    public Integer remX;
    @JsonField
    public Integer tIdx;

    public Integer getFIdx() {
        return fIdx;
    }

    public Integer getRemX() {
        return remX;
    }

    public Integer getTIdx() {
        return tIdx;
    }

    /**
     * Any Integer is stored as given; no range or order between fIdx and tIdx is enforced.
     */
    public void setFIdx(Integer fIdx) {
        this.fIdx = fIdx;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }

    public void setTIdx(Integer tIdx) {
        this.tIdx = tIdx;
    }

}
