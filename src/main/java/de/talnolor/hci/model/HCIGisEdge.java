/*
 * Holds an edge identifier and a graph identifier as two JSON-mapped string fields with plain
 * getters and setters; neither value is checked, so either may be null.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

public class HCIGisEdge {

    @JsonField
    public String edgeID;

    @JsonField
    public String graphID;

    public String getEdgeID() {
        return edgeID;
    }

    public String getGraphID() {
        return graphID;
    }

    public void setEdgeID(String edgeID) {
        this.edgeID = edgeID;
    }

    public void setGraphID(String graphID) {
        this.graphID = graphID;
    }
}
