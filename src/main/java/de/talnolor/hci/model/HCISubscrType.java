/*
 * Enumerates subscription types, each bound to its exact string. The static block runs after all
 * constants exist and fills a map from string to constant; fromValue uses that map and toString
 * returns the string, so the two round-trip.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Possible subscription types
 */
public enum HCISubscrType {

	@EnumValue("DETAILS_CONNECTION")
	DETAILS_CONNECTION("DETAILS_CONNECTION"),
	@EnumValue("DETAILS_INTERVAL")
	DETAILS_INTERVAL("DETAILS_INTERVAL"), @EnumValue("DETAILS_JOURNEY")
	DETAILS_JOURNEY("DETAILS_JOURNEY"), @EnumValue("FEED_RSS")
	FEED_RSS("FEED_RSS"), @EnumValue("FEED_TWITTER")
	FEED_TWITTER("FEED_TWITTER"), @EnumValue("INCOMP")
	INCOMP("INCOMP"), @EnumValue("STATISTICS_LINE")
	STATISTICS_LINE("STATISTICS_LINE"), @EnumValue("STATISTICS_ORGANISATION")
	STATISTICS_ORGANISATION("STATISTICS_ORGANISATION"), @EnumValue("STATISTICS_REGION")
	STATISTICS_REGION("STATISTICS_REGION"), @EnumValue("STATISTICS_ROUTE")
	STATISTICS_ROUTE("STATISTICS_ROUTE"), @EnumValue("STATISTICS_STOP")
	STATISTICS_STOP("STATISTICS_STOP"), @EnumValue("UNDEF")
	UNDEF("UNDEF");
	public static Map<java.lang.String, HCISubscrType> constants = new HashMap<String, HCISubscrType>();

	static {
		for (HCISubscrType c : values()) {
			// All twelve strings differ, so no put overwrites another; a duplicate value would
			// leave only the last such constant reachable through fromValue.
			constants.put(c.value, c);
		}
	}

	public final String value;

	private HCISubscrType(java.lang.String value) {
		this.value = value;
	}

	/**
	 * An unknown string throws IllegalArgumentException rather than returning UNDEF.
	 */
	public static HCISubscrType fromValue(java.lang.String value) {
		HCISubscrType constant = constants.get(value);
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
