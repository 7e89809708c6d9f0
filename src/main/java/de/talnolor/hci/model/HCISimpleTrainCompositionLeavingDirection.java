/*
 * Maps the direction codes L, N and R to enum constants and back. The static block fills a lookup
 * table keyed by each constant's value, fromValue reads that table, and toString prints the same
 * code, so printing and parsing round-trip.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Actual selected direction
 */
public enum HCISimpleTrainCompositionLeavingDirection {

	/**
	 * Left direction
	 */
	@EnumValue("L")
	L("L"),
	/**
	 * No direction
	 */
	@EnumValue("N")
	N("N"),
	/**
	 * Right direction
	 */
	@EnumValue("R")
	R("R");
	public final String value;
	public static Map<String, HCISimpleTrainCompositionLeavingDirection> constants = new HashMap<String, HCISimpleTrainCompositionLeavingDirection>();

	static {
		for (HCISimpleTrainCompositionLeavingDirection c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCISimpleTrainCompositionLeavingDirection(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Lookup is exact and case-sensitive: "R" yields R, while "r" or null finds no entry and
	 * throws IllegalArgumentException carrying the input.
	 */
	public static HCISimpleTrainCompositionLeavingDirection fromValue(String value) {
		HCISimpleTrainCompositionLeavingDirection constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
