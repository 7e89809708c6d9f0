/*
 * Parses and prints the sort codes EVAID, PT and RT. fromValue resolves a code through the table
 * filled from each constant's value, and toString returns that code, so its output fed to
 * fromValue gives back the same constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Sort method
 */
public enum HCIWellaLinSortType {

	/**
	 * Sort data by evaId
	 */
	@EnumValue("EVAID")
	EVAID("EVAID"),
	/**
	 * Sort data by planned time
	 */
	@EnumValue("PT")
	PT("PT"),
	/**
	 * Sort data by real time
	 */
	@EnumValue("RT")
	RT("RT");
	public final String value;
	public static Map<String, HCIWellaLinSortType> constants = new HashMap<String, HCIWellaLinSortType>();

	static {
		for (HCIWellaLinSortType c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCIWellaLinSortType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Matching is exact: "PT" gives PT, but "pt" throws IllegalArgumentException.
	 */
	public static HCIWellaLinSortType fromValue(String value) {
		HCIWellaLinSortType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
