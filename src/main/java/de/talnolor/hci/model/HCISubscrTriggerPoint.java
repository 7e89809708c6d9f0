/*
 * Holds a trigger point: a location, a timestamp kept as an unparsed string, and an integer proc.
 * Each is a public field with a getter and setter that read or replace it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Trigger point
 */
public class HCISubscrTriggerPoint {

	/**
	 * Location
	 */
	@JsonField
	public HCILocation loc;
	@JsonField
	public Integer proc;
	/**
	 * Timestamp
	 */
	@JsonField
	public String time;

	/**
	 * Location
	 */
	public HCILocation getLoc() {
		return loc;
	}

	public Integer getProc() {
		return proc;
	}

	/**
	 * Timestamp
	 */
	public String getTime() {
		return time;
	}

	/**
	 * Location
	 */
	public void setLoc(HCILocation value) {
		loc = value;
	}

	public void setProc(Integer value) {
		proc = value;
	}

	/**
	 * Timestamp
	 */
	public void setTime(String value) {
		time = value;
	}

}
