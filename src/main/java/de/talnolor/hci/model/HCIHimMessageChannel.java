/*
 * Describes one channel entry as a name, two date strings, two time strings and an Integer list,
 * each exposed as a JSON field with a plain getter and setter.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIHimMessageChannel {

	/**
	 * Datum
	 * 
	 */
	@JsonField
	public String fDate;

	/**
	 * Zeit
	 * 
	 */
	@JsonField
	public String fTime;
	/**
	 * name and the date and time strings stay null until set; nothing compares or validates the
	 * date and time strings against each other.
	 */
	@JsonField
	public String name;

	/**
	 * Datum
	 * 
	 */
	@JsonField
	public String tDate;

	/**
	 * Zeit
	 * 
	 */
	@JsonField
	public String tTime;
	/**
	 * Starts as an empty list, and getURefL returns that same list, so callers can add to it in
	 * place.
	 */
	@JsonField
	public List<Integer> uRefL = new ArrayList<Integer>();

	public String getFDate() {
		return fDate;
	}

	public String getFTime() {
		return fTime;
	}

	public String getName() {
		return name;
	}

	public String getTDate() {
		return tDate;
	}

	public String getTTime() {
		return tTime;
	}

	public List<Integer> getURefL() {
		return uRefL;
	}

	public void setFDate(String fDate) {
		this.fDate = fDate;
	}

	public void setFTime(String fTime) {
		this.fTime = fTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTDate(String tDate) {
		this.tDate = tDate;
	}

	public void setTTime(String tTime) {
		this.tTime = tTime;
	}

	public void setURefL(List<Integer> uRefL) {
		this.uRefL = uRefL;
	}

}
