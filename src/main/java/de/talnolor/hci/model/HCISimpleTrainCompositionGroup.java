package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Data at (sub)group level
 */
public class HCISimpleTrainCompositionGroup {

	/**
	 * List of Car list indexes
	 * 
	 */
	@JsonField
	public List<Integer> carL = new ArrayList<Integer>();
	/**
	 * Destination name
	 * 
	 */
	@JsonField
	public String dest;
	/**
	 * Legend item lists indexes
	 * 
	 */
	@JsonField
	public List<Integer> liXL = new ArrayList<Integer>();

	/**
	 * List of Car list indexes
	 * 
	 * @return The carL
	 */
	public List<Integer> getCarL() {
		return carL;
	}

	/**
	 * List of Car list indexes
	 * 
	 * @param carL
	 *            The carl
	 */
	public void setCarL(List<Integer> carL) {
		this.carL = carL;
	}

	/**
	 * Destination name
	 * 
	 * @return The dest
	 */
	public String getDest() {
		return dest;
	}

	/**
	 * Destination name
	 * 
	 * @param dest
	 *            The dest
	 */
	public void setDest(String dest) {
		this.dest = dest;
	}

	/**
	 * Legend item lists indexes
	 * 
	 * @return The liXL
	 */
	public List<Integer> getLiXL() {
		return liXL;
	}

	/**
	 * Legend item lists indexes
	 * 
	 * @param liXL
	 *            The liXL
	 */
	public void setLiXL(List<Integer> liXL) {
		this.liXL = liXL;
	}

}
