package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Data about the composition in plain text, shown as groups of cars.
 */
public class HCISimpleTrainCompositionOutput {

	/**
	 * Actual selected direction
	 * 
	 */
	@JsonField
	public HCISimpleTrainCompositionLeavingDirection dir;
	/**
	 * List of (sub)groups list indexes
	 * 
	 */
	@JsonField
	public List<Integer> groupL = new ArrayList<Integer>();

	/**
	 * Actual selected direction
	 * 
	 * @return The dir
	 */
	public HCISimpleTrainCompositionLeavingDirection getDir() {
		return dir;
	}

	/**
	 * Actual selected direction
	 * 
	 * @param dir
	 *            The dir
	 */
	public void setDir(HCISimpleTrainCompositionLeavingDirection dir) {
		this.dir = dir;
	}

	/**
	 * List of (sub)groups list indexes
	 * 
	 * @return The groupL
	 */
	public List<Integer> getGroupL() {
		return groupL;
	}

	/**
	 * List of (sub)groups list indexes
	 * 
	 * @param groupL
	 *            The groupl
	 */
	public void setGroupL(List<Integer> groupL) {
		this.groupL = groupL;
	}

}
