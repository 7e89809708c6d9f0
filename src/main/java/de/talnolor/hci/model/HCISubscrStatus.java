/*
 * Enumerates subscription status codes, each carrying its exact string. A static map built at
 * class load lets fromValue turn a string back into its constant, and toString returns that same
 * string, so fromValue(s.toString()) yields s for every constant.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Possible status values for subscriptions
 */
public enum HCISubscrStatus {

	@EnumValue("ACTIVE")
	ACTIVE("ACTIVE"), @EnumValue("DEACTIVATED_BY_USER")
	DEACTIVATED_BY_USER("DEACTIVATED_BY_USER"), @EnumValue("END_OF_MONITORING")
	END_OF_MONITORING("END_OF_MONITORING"), @EnumValue("EXPIRED")
	EXPIRED("EXPIRED"), @EnumValue("INCOMP")
	INCOMP("INCOMP"), @EnumValue("INVALID")
	INVALID("INVALID"), @EnumValue("MONITORING")
	MONITORING("MONITORING"), @EnumValue("NONE")
	NONE("NONE"), @EnumValue("NOT_MATCHING")
	NOT_MATCHING("NOT_MATCHING"), @EnumValue("SNOOZED_TODAY")
	SNOOZED_TODAY("SNOOZED_TODAY"), @EnumValue("TODAY_NOT_OBSERVED")
	TODAY_NOT_OBSERVED("TODAY_NOT_OBSERVED");
	public static Map<java.lang.String, HCISubscrStatus> constants = new HashMap<String, HCISubscrStatus>();

	static {
		for (HCISubscrStatus c : values()) {
			constants.put(c.value, c);
		}
	}

	public final String value;

	private HCISubscrStatus(java.lang.String value) {
		this.value = value;
	}

	/**
	 * Lookup is exact and case-sensitive: fromValue("EXPIRED") gives EXPIRED, while "expired", an
	 * unknown string or null throws IllegalArgumentException carrying the input.
	 */
	public static HCISubscrStatus fromValue(java.lang.String value) {
		HCISubscrStatus constant = constants.get(value);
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
