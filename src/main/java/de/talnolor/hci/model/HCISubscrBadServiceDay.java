package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

/**
 * Data representation of a day when the service fails
 */
public class HCISubscrBadServiceDay {

	/**
	 * Date
	 * 
	 */
	@JsonField
	public String date;

	/**
	 * Date
	 * 
	 * @return The date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Date
	 * 
	 * @param date
	 *            The date
	 */
	public void setDate(String date) {
		this.date = date;
	}

}
