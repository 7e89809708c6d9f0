package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Data at car level
 */
public class HCISimpleTrainCompositionCar {

	/**
	 * Starts as an empty list so a car without attributes reads as empty, not null; setAttrL can
	 * still put null back.
	 */
	@JsonField
	public List<HCITrainCompositionA> attrL = new ArrayList<HCITrainCompositionA>();
	/**
	 * Car number
	 */
	@JsonField
	public String number;
	/**
	 * Wagon section
	 */
	@JsonField
	public String sect;
	/**
	 * Type of car
	 */
	@JsonField
	public Integer type;

	/**
	 * @return The attrL
	 */
	public List<HCITrainCompositionA> getAttrL() {
		return attrL;
	}

	/**
	 * @param attrL
	 *            The attrl
	 */
	public void setAttrL(List<HCITrainCompositionA> attrL) {
		this.attrL = attrL;
	}

	/**
	 * Car number
	 * 
	 * @return The number
	 */
	public String getNumber() {
		return number;
	}

	/**
	 * Car number
	 * 
	 * @param number
	 *            The number
	 */
	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Wagon section
	 * 
	 * @return The sect
	 */
	public String getSect() {
		return sect;
	}

	/**
	 * Wagon section
	 * 
	 * @param sect
	 *            The sect
	 */
	public void setSect(String sect) {
		this.sect = sect;
	}

	/**
	 * Type of car
	 * 
	 * @return The type
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * Type of car
	 * 
	 * @param type
	 *            The type
	 */
	public void setType(Integer type) {
		this.type = type;
	}

}
