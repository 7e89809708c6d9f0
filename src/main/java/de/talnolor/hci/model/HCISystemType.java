/*
 * Enumerates four system type codes, each stored as its exact string; fromValue maps a string back
 * through the static map, and toString returns it.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * System types
 */
public enum HCISystemType {

	@EnumValue("D")
	D("D"), @EnumValue("E")
	E("E"), @EnumValue("H")
	H("H"), @EnumValue("HD")
	HD("HD");
	public static Map<java.lang.String, HCISystemType> constants = new HashMap<String, HCISystemType>();

	static {
		for (HCISystemType c : values()) {
			constants.put(c.value, c);
		}
	}

	public final String value;

	private HCISystemType(java.lang.String value) {
		this.value = value;
	}

	/**
	 * Matching is exact: only "HD" returns HD, while "hd" or null throws IllegalArgumentException.
	 */
	public static HCISystemType fromValue(java.lang.String value) {
		HCISystemType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

	@Override
	public java.lang.String toString() {
		return this.value;
	}

}
