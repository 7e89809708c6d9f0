/*
 * Maps the codes M, S and U to subgroup selection modes. A table built once at class load serves
 * fromValue, and toString prints the code back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Subgroup selection mode
 */
public enum HCISubGroupSelectionMode {

	/**
	 * Manual
	 */
	@EnumValue("M")
	M("M"),
	/**
	 * Select subgroup
	 */
	@EnumValue("S")
	S("S"),
	/**
	 * Undefined selection mode
	 */
	@EnumValue("U")
	U("U");
	public final String value;
	public static Map<String, HCISubGroupSelectionMode> constants = new HashMap<String, HCISubGroupSelectionMode>();

	static {
		for (HCISubGroupSelectionMode c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCISubGroupSelectionMode(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * An unlisted code such as "X", or null, misses the table and throws IllegalArgumentException
	 * rather than returning null.
	 */
	public static HCISubGroupSelectionMode fromValue(String value) {
		HCISubGroupSelectionMode constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
