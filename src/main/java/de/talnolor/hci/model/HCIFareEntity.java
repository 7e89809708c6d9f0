/*
 * Carries four JSON-bound string lists, each starting as an empty ArrayList, so reads on a fresh
 * instance see no elements rather than null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIFareEntity {

    @JsonField
    public List<String> ID = new ArrayList<>();
    @JsonField
    public List<String> ON = new ArrayList<>();
    @JsonField
    public List<String> PN = new ArrayList<>();
    @JsonField
    public List<String> XV = new ArrayList<>();

    public List<String> getID() {
        return ID;
    }

    public List<String> getON() {
        return ON;
    }

    public List<String> getPN() {
        return PN;
    }

    public List<String> getXV() {
        return XV;
    }

    /**
     * Each setter stores the given list reference, so later changes the caller makes to that list
     * show through the getter, and a null argument replaces the empty default.
     */
    public void setID(List<String> value) {
        this.ID = value;
    }

    public void setON(List<String> value) {
        this.ON = value;
    }

    public void setPN(List<String> value) {
        this.PN = value;
    }

    public void setXV(List<String> value) {
        this.XV = value;
    }
}
