/*
 * Groups an Integer list polyXL with a list of HCIGraphNode entries, both starting empty and
 * exposed through getters and setters.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIPolylineGroup {

    /**
     * Getters return these same lists, so edits through them change the group; setters may replace
     * either with null.
     */
    @JsonField
    public List<Integer> polyXL = new ArrayList<>();
    @JsonField
    public List<HCIGraphNode> viewAlternatives = new ArrayList<>();

    public List<Integer> getPolyXL() {
        return polyXL;
    }

    public List<HCIGraphNode> getViewAlternatives() {
        return viewAlternatives;
    }

    public void setPolyXL(List<Integer> polyXL) {
        this.polyXL = polyXL;
    }

    public void setViewAlternatives(List<HCIGraphNode> viewAlternatives) {
        this.viewAlternatives = viewAlternatives;
    }

}
