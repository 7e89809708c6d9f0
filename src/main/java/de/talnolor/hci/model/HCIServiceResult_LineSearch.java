/*
 * Carries the lines found by a line search plus the common block. The fields are public and
 * JsonField-marked, and the accessors read and write them without extra logic.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LineSearch extends HCIServiceResult {

    /**
     * Initialised to an empty list. setLineL stores whatever it is given, including null.
     */
    @JsonField
    public List<HCILine> lineL = new ArrayList<>();
    @JsonField
    public HCICommon common;

    public HCICommon getCommon() {
        return this.common;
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
