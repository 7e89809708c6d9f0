package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Data structure where information on spatial validity is stored
 */
public class HCISpatialFareValidity {

	/**
	 * Destination lower zone
	 * 
	 */
	@JsonField
	public Integer DL;
	/**
	 * Destination structure
	 * 
	 */
	@JsonField
	public Integer DS;
	/**
	 * Origin lower zone
	 * 
	 */
	@JsonField
	public Integer OL;
	/**
	 * Origin structure
	 * 
	 */
	@JsonField
	public Integer OS;
	/**
	 * Return journey indicator
	 * 
	 */
	@JsonField
	public Integer RI;
	/**
	 * List of validity zones
	 * 
	 */
	@JsonField
	public List<Integer> VL = new ArrayList<Integer>();

	/**
	 * Destination lower zone
	 * 
	 * @return The dL
	 */
	public Integer getDL() {
		return DL;
	}

	/**
	 * Destination lower zone
	 * 
	 * @param DL
	 *            The DL
	 */
	public void setDL(Integer DL) {
		this.DL = DL;
	}

	/**
	 * Destination structure
	 * 
	 * @return The dS
	 */
	public Integer getDS() {
		return DS;
	}

	/**
	 * Destination structure
	 * 
	 * @param DS
	 *            The DS
	 */
	public void setDS(Integer DS) {
		this.DS = DS;
	}

	/**
	 * Origin lower zone
	 * 
	 * @return The oL
	 */
	public Integer getOL() {
		return OL;
	}

	/**
	 * Origin lower zone
	 * 
	 * @param OL
	 *            The OL
	 */
	public void setOL(Integer OL) {
		this.OL = OL;
	}

	/**
	 * Origin structure
	 * 
	 * @return The oS
	 */
	public Integer getOS() {
		return OS;
	}

	/**
	 * Origin structure
	 * 
	 * @param OS
	 *            The OS
	 */
	public void setOS(Integer OS) {
		this.OS = OS;
	}

	/**
	 * Return journey indicator
	 * 
	 * @return The rI
	 */
	public Integer getRI() {
		return RI;
	}

	/**
	 * Return journey indicator
	 * 
	 * @param RI
	 *            The RI
	 */
	public void setRI(Integer RI) {
		this.RI = RI;
	}

	/**
	 * List of validity zones
	 * 
	 * @return The vL
	 */
	public List<Integer> getVL() {
		return VL;
	}

	/**
	 * List of validity zones
	 * 
	 * @param VL
	 *            The VL
	 */
	public void setVL(List<Integer> VL) {
		this.VL = VL;
	}

}
