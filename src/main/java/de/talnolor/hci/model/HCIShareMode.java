package de.talnolor.hci.model;

import app.aggregation.json.annotation.EnumValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Possible Data Formats of Share url
 */
public enum HCIShareMode {

	/**
	 * Share a request as iCal
	 */
	@EnumValue("ICAL")
	ICAL("ICAL"),
	/**
	 * Share a request as Link
	 */
	@EnumValue("LINK")
	LINK("LINK"),
	/**
	 * Share to email recipient
	 */
	@EnumValue("MAIL")
	MAIL("MAIL"),
	/**
	 * Share to sms recipient
	 */
	@EnumValue("SMS")
	SMS("SMS"),
	/**
	 * Share a request as text
	 */
	@EnumValue("TEXT")
	TEXT("TEXT"),
	/**
	 * Share a request as text and iCal
	 */
	@EnumValue("TEXT_CAL")
	TEXT_CAL("TEXT_CAL"),
	/**
	 * Share a request as text and sms
	 */
	@EnumValue("TEXT_SMS")
	TEXT_SMS("TEXT_SMS");
	public final String value;
	/**
	 * Filled once in the static block with one entry per constant, keyed by its wire string;
	 * fromValue looks up values here.
	 */
	public static Map<String, HCIShareMode> constants = new HashMap<String, HCIShareMode>();

	static {
		for (HCIShareMode c : values()) {
			constants.put(c.value, c);
		}
	}

	private HCIShareMode(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}

	/**
	 * Exact, case-sensitive lookup: "link" or an unknown value throws IllegalArgumentException
	 * carrying the bad text, and a null key is never mapped, so it throws too.
	 */
	public static HCIShareMode fromValue(String value) {
		HCIShareMode constant = constants.get(value);
		if (constant == null) {
			throw new IllegalArgumentException(value);
		} else {
			return constant;
		}
	}

}
