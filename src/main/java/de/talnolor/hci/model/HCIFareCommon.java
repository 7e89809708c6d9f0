/*
 * Wraps a single list, FEL, of HCIFareEntity objects bound from JSON; the list starts empty and
 * setFEL stores the caller's list reference as given.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIFareCommon {

    @JsonField
    public List<HCIFareEntity> FEL = new ArrayList<>();


    public List<HCIFareEntity> getFEL() {
        return FEL;
    }

    public void setFEL(List<HCIFareEntity> value) {
        this.FEL = value;
    }
}
