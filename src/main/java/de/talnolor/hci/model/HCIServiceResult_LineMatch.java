/*
 * Wraps a list of HCILine matches together with the common block, exposing both as JsonField
 * public fields with matching get/set pairs.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LineMatch extends HCIServiceResult {

    /**
     * Begins empty instead of null. getLineL returns this same list object, so edits through it
     * change the result.
     */
    @JsonField
    public List<HCILine> lineL = new ArrayList<HCILine>();
    @JsonField
    public HCICommon common;

    public HCICommon getCommon() {
        return common;
    }

    public List<HCILine> getLineL() {
        return this.lineL;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setLineL(List<HCILine> lineL) {
        this.lineL = lineL;
    }
}
