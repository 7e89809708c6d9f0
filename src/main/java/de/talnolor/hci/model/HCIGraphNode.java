/*
 * Pairs an Integer graphX with a list of HCISubGraphNode entries; the list starts empty per
 * instance, graphX starts null, and setSubGraphNodes keeps the caller's list reference rather than
 * a copy.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIGraphNode {

    @JsonField
    public Integer graphX;
    @JsonField
    public List<HCISubGraphNode> subGraphNodes = new ArrayList();

    public Integer getGraphX() {
        return this.graphX;
    }

    public List<HCISubGraphNode> getSubGraphNodes() {
        return this.subGraphNodes;
    }

    public void setGraphX(Integer graphX) {
        this.graphX = graphX;
    }

    public void setSubGraphNodes(List<HCISubGraphNode> subGraphNodes) {
        this.subGraphNodes = subGraphNodes;
    }

}
