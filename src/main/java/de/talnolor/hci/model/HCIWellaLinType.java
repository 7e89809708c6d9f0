package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Type of station board
 */
public enum HCIWellaLinType {

	/**
	 * Arrival board
	 */
	@EnumValue("ARR")
	ARR("ARR"),
	/**
	 * Arrival board including arrivals at equivalent stops
	 */
	@EnumValue("ARR_EQUIVS")
	ARR_EQUIVS("ARR_EQUIVS"),
	/**
	 * Arrival board for exact stop only
	 */
	@EnumValue("ARR_MAST")
	ARR_MAST("ARR_MAST"),
	/**
	 * Arrival board for station
	 */
	@EnumValue("ARR_STATION")
	ARR_STATION("ARR_STATION"),
	/**
	 * Departure board
	 */
	@EnumValue("DEP")
	DEP("DEP"),
	/**
	 * Departure board including departures at equivalent stops
	 */
	@EnumValue("DEP_EQUIVS")
	DEP_EQUIVS("DEP_EQUIVS"),
	/**
	 * Departure board for exact stop only
	 */
	@EnumValue("DEP_MAST")
	DEP_MAST("DEP_MAST"),
	/**
	 * Departure board for station
	 */
	@EnumValue("DEP_STATION")
	DEP_STATION("DEP_STATION");
	/**
	 * Wire string equals the constant name; toString returns it, so renaming a constant changes
	 * the JSON.
	 */
	public final String value;
	public static Map<String, HCIWellaLinType> constants = new HashMap<String, HCIWellaLinType>();

	static {
		for (HCIWellaLinType c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCIWellaLinType(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Lookup is exact; a value outside the eight board types, or null, throws
	 * IllegalArgumentException naming the value.
	 */
	public static HCIWellaLinType fromValue(String value) {
		HCIWellaLinType constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
