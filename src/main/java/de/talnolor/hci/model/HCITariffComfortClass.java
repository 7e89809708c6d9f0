/*
 * Enumerates two comfort classes, each holding its exact string, with a static map for reverse
 * lookup by fromValue and toString giving the string back.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Comfort classes
 */
public enum HCITariffComfortClass {

	@EnumValue("FIRST")
	FIRST("FIRST"), @EnumValue("SECOND")
	SECOND("SECOND");
	public static Map<java.lang.String, HCITariffComfortClass> constants = new HashMap<String, HCITariffComfortClass>();

	static {
		for (HCITariffComfortClass c : values()) {
			constants.put(c.value, c);
		}
	}

	public final String value;

	private HCITariffComfortClass(java.lang.String value) {
		this.value = value;
	}

	/**
	 * fromValue("FIRST") returns FIRST; "1", "first" or null are not keys and throw
	 * IllegalArgumentException with that input as the message.
	 */
	public static HCITariffComfortClass fromValue(java.lang.String value) {
		HCITariffComfortClass constant = constants.get(value);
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
