package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Node representation mapped to "view" graph
 */
public class HCISubGraphNode {

	/**
	 * Index of the subgraph
	 * 
	 */
	@JsonField
	public Integer subGraphX;
	/**
	 * List of graph nodes
	 * 
	 */
	@JsonField
	public List<HCIViewNode> viewNodes = new ArrayList<HCIViewNode>();

	/**
	 * Index of the subgraph
	 * 
	 * @return The subGraphX
	 */
	public Integer getSubGraphX() {
		return subGraphX;
	}

	/**
	 * Index of the subgraph
	 * 
	 * @param subGraphX
	 *            The subGraphX
	 */
	public void setSubGraphX(Integer subGraphX) {
		this.subGraphX = subGraphX;
	}

	/**
	 * List of graph nodes
	 * 
	 * @return The viewNodes
	 */
	public List<HCIViewNode> getViewNodes() {
		return viewNodes;
	}

	/**
	 * List of graph nodes
	 * 
	 * @param viewNodes
	 *            The viewNodes
	 */
	public void setViewNodes(List<HCIViewNode> viewNodes) {
		this.viewNodes = viewNodes;
	}

}
