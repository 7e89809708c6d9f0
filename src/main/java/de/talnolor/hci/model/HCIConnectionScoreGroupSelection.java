package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * a group that denotes a selection
 */
public class HCIConnectionScoreGroupSelection {

    /**
     * index associated with 'icoX' (0-31); unique
     */
    @JsonField()
    public Integer bitIdx;

    /**
     * icon (for radio select)
     */
    @JsonField()
    public Integer icoX;

    /**
     * name/label of this selection (for checkbox and maybe radio select)
     */
    @JsonField()
    public String name;

    /**
     * index associated with 'icoX' (0-31); unique
     */
    public Integer getBitIdx() {
        // Stated range is 0-31, matching bit positions in a 32-bit int mask; setBitIdx does not
        // check the range or uniqueness.
        return bitIdx;
    }

    /**
     * icon (for radio select)
     */
    public Integer getIcoX() {
        return icoX;
    }

    /**
     * name/label of this selection (for checkbox and maybe radio select)
     */
    public String getName() {
        return name;
    }

    /**
     * index associated with 'icoX' (0-31); unique
     */
    public void setBitIdx(Integer s) {
        // Accepts any Integer, including null or values outside 0-31.
        bitIdx = s;
    }

    /**
     * icon (for radio select)
     */
    public void setIcoX(Integer s) {
        icoX = s;
    }

    /**
     * name/label of this selection (for checkbox and maybe radio select)
     */
    public void setName(String s) {
        name = s;
    }

}
