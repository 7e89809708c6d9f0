/*
 * Holds the payload of a single-line detail response: one HCILine and the shared HCICommon block,
 * both JsonField public fields that stay null until they are set.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIServiceResult_LineDetails extends HCIServiceResult {

    @JsonField
    public HCICommon common;
    @JsonField
    public HCILine line;

    public HCICommon getCommon() {
        return common;
    }

    public HCILine getLine() {
        return line;
    }

    public void setCommon(HCICommon common) {
        this.common = common;
    }

    public void setLine(HCILine line) {
        this.line = line;
    }
}
