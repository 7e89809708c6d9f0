package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Mode of grouping
 */
public enum HCIWellaLinGroupMode {

	/**
	 * No grouping
	 */
	@EnumValue("NONE")
	NONE("NONE"),
	/**
	 * Group data by platform
	 */
	@EnumValue("PLTF")
	PLTF("PLTF"),
	/**
	 * Group data by product
	 */
	@EnumValue("PROD")
	PROD("PROD"),
	/**
	 * Group data by stop
	 */
	@EnumValue("STOP")
	STOP("STOP"),
	/**
	 * Group data by time
	 */
	@EnumValue("TIME")
	TIME("TIME");
	/**
	 * Wire string of the grouping mode; toString returns it for serialisation.
	 */
	public final String value;
	public static Map<String, HCIWellaLinGroupMode> constants = new HashMap<String, HCIWellaLinGroupMode>();

	static {
		for (HCIWellaLinGroupMode c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCIWellaLinGroupMode(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Unknown, null or lowercase strings throw IllegalArgumentException instead of falling back to
	 * NONE.
	 */
	public static HCIWellaLinGroupMode fromValue(String value) {
		HCIWellaLinGroupMode constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
