/*
 * Converts the style codes B, BI, I, N and U between wire strings and enum constants, through a
 * table keyed by each constant's value that fromValue consults and toString mirrors.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Style type enum
 */
public enum HCIStyleType {

	/**
	 * Type bold
	 */
	@EnumValue("B")
	B("B"),
	/**
	 * Type bold and italic
	 */
	@EnumValue("BI")
	BI("BI"),
	/**
	 * Type italic
	 */
	@EnumValue("I")
	I("I"),
	/**
	 * Type normal
	 */
	@EnumValue("N")
	N("N"),
	/**
	 * Type underline
	 */
	@EnumValue("U")
	U("U");
	public final String value;
	public static Map<String, HCIStyleType> constants = new HashMap<String, HCIStyleType>();

	static {
		// The constants are created before this block runs, so values() already holds all five
		// here.
		for (HCIStyleType c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCIStyleType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	public static HCIStyleType fromValue(String value) {
		HCIStyleType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
