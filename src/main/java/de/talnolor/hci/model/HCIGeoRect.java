/*
 * Holds two JSON-bound HCICoord values, llCrd and urCrd, null until set; no ordering or
 * consistency between them is checked here.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIGeoRect {

    @JsonField
    public HCICoord llCrd;
    @JsonField
    public HCICoord urCrd;

    public HCICoord getLlCrd() {
        return llCrd;
    }

    public HCICoord getUrCrd() {
        return urCrd;
    }

    public void setLlCrd(HCICoord value) {
        this.llCrd = value;
    }

    public void setUrCrd(HCICoord value) {
        this.urCrd = value;
    }
}
