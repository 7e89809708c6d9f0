package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Option of a subscription channel
 */
public class HCISubscrChannelOption {

	/**
	 * Nullable; the option type says how value is to be read.
	 */
	@JsonField
	public HCISubscrChannelOptionType type;
	/**
	 * Value associated with type
	 * 
	 */
	@JsonField
	public String value;

	/**
	 * @return The type
	 */
	public HCISubscrChannelOptionType getType() {
		return type;
	}

	/**
	 * @param type
	 *            The type
	 */
	public void setType(HCISubscrChannelOptionType type) {
		this.type = type;
	}

	/**
	 * Value associated with type
	 * 
	 * @return The value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Value associated with type
	 * 
	 * @param value
	 *            The value
	 */
	public void setValue(String value) {
		this.value = value;
	}

}
