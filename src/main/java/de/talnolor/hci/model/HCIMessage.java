/*
 * Plain JSON bean whose three @JsonField fields are public, so code can reach them directly or
 * through the accessors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * A message: the index of its remark in the common list, its tags and the index of the stop
 * it starts at.
 */
public class HCIMessage {

    @JsonField
    public Integer remX;
    /**
     * Starts as an empty list, so a message built without tags reports no tags rather than null.
     * setTagL stores whatever list it is given, null included.
     */
    @JsonField
    public List<HCIMessageTagType> tagL = new ArrayList<>();
    @JsonField
    public Integer fIdx;

    public Integer getRemX() {
        return remX;
    }

    public Integer getFIdx() {
        return fIdx;
    }

    public List<HCIMessageTagType> getTagL() {
        return tagL;
    }

    public void setRemX(Integer remX) {
        this.remX = remX;
    }

    public void setTagL(List<HCIMessageTagType> tagL) {
        this.tagL = tagL;
    }

}
