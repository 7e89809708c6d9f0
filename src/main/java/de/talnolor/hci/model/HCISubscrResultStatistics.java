/*
 * Holds the result of a statistics subscription: journey filters, station pairs, a region id,
 * language, subscription id, status and information channels. Each field is public and paired with
 * a getter and setter that read or replace it directly, with no validation.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Detailed information about a statistics subscription
 */
public class HCISubscrResultStatistics {

	/**
	 * The three lists start empty, so their getters never return null unless a setter stores null;
	 * the setters keep the passed list itself, so outside edits to it stay visible here.
	 */
	@JsonField
	public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
	@JsonField
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
	@JsonField
	public String language;
	/**
	 * Region Id
	 */
	@DefaultValue("0")
	@JsonField
	public Integer regExtId = 0;
	/**
	 * List of station pairs
	 */
	@JsonField
	public List<HCISubscrStationPair> stPairL = new ArrayList<HCISubscrStationPair>();
	@JsonField
	public HCISubscrStatus status;
	@JsonField
	public Integer subscrId;

	/**
	 * Information channels
	 */
	public List<HCISubscrChannel> getChannels() {
		return channels;
	}

	/**
	 * Journey filter
	 */
	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}

	public String getLanguage() {
		return language;
	}

	/**
	 * Region Id
	 */
	public Integer getRegExtId() {
		// Yields 0 on a new object, because the initializer matches the declared default, so an
		// unset region id cannot be told apart from an explicitly set 0.
		return regExtId;
	}

	/**
	 * List of station pairs
	 */
	public List<HCISubscrStationPair> getStPairL() {
		return stPairL;
	}

	public HCISubscrStatus getStatus() {
		return status;
	}

	public Integer getSubscrId() {
		return subscrId;
	}

	/**
	 * Information channels
	 */
	public void setChannels(List<HCISubscrChannel> value) {
		channels = value;
	}

	/**
	 * Journey filter
	 */
	public void setJnyFltrL(List<HCIJourneyFilter> value) {
		jnyFltrL = value;
	}

	public void setLanguage(String value) {
		language = value;
	}

	/**
	 * Region Id
	 */
	public void setRegExtId(Integer value) {
		regExtId = value;
	}

	/**
	 * List of station pairs
	 */
	public void setStPairL(List<HCISubscrStationPair> value) {
		stPairL = value;
	}

	public void setStatus(HCISubscrStatus value) {
		status = value;
	}

	public void setSubscrId(Integer value) {
		subscrId = value;
	}

}
