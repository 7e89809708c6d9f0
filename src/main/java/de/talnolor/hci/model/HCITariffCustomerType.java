/*
 * Enumerates three tariff customer types, each with its exact string. The static map filled at
 * class load serves fromValue, and toString returns the same string, so a value survives a round
 * trip.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Tariff customer types
 */
public enum HCITariffCustomerType {

	@EnumValue("GK")
	GK("GK"), @EnumValue("KMU")
	KMU("KMU"), @EnumValue("PK")
	PK("PK");
	public static Map<java.lang.String, HCITariffCustomerType> constants = new HashMap<String, HCITariffCustomerType>();

	static {
		for (HCITariffCustomerType c : values()) {
			constants.put(c.value, c);
		}
	}

	public final String value;

	private HCITariffCustomerType(java.lang.String value) {
		this.value = value;
	}

	/**
	 * An unmatched string, including null or a lowercase "pk", throws IllegalArgumentException
	 * instead of yielding a constant.
	 */
	public static HCITariffCustomerType fromValue(java.lang.String value) {
		HCITariffCustomerType constant = constants.get(value);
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
