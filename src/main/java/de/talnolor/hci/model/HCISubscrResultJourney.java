/*
 * Holds the details of one journey subscription result: departure and arrival date, time and
 * location, journey id, product name, language, subscription id, status and information channels.
 * Each public field has a plain getter and setter that read or overwrite it directly, so no call
 * order is needed and nothing is checked or converted.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Detailed journey information
 */
public class HCISubscrResultJourney {

	/**
	 * Dates and times are kept as raw strings; nothing here parses them or checks their format, so
	 * callers must interpret them.
	 */
	@JsonField
	public String aDate;
	@JsonField
	public HCILocation aLoc;
	@JsonField
	public String aTime;
	/**
	 * Starts as an empty list, so getChannels returns a non-null list until setChannels is given
	 * null.
	 */
	@JsonField
	public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
	@JsonField
	public String dDate;
	@JsonField
	public HCILocation dLoc;
	@JsonField
	public String dTime;
	/**
	 * No. of events
	 */
	@DefaultValue("0")
	@JsonField
	public Integer eventCount = 0;
	@JsonField
	public String jid;
	@JsonField
	public String language;
	@JsonField
	public String prodName;
	@JsonField
	public HCISubscrStatus status;
	@JsonField
	public Integer subscrId;

	/**
	 * Arrival date
	 */
	public String getADate() {
		return aDate;
	}

	/**
	 * Arrival location
	 */
	public HCILocation getALoc() {
		return aLoc;
	}

	/**
	 * Arr. time
	 */
	public String getATime() {
		return aTime;
	}

	/**
	 * Information channels
	 */
	public List<HCISubscrChannel> getChannels() {
		return channels;
	}

	/**
	 * Dep. date
	 */
	public String getDDate() {
		return dDate;
	}

	/**
	 * Dep. location
	 */
	public HCILocation getDLoc() {
		return dLoc;
	}

	/**
	 * Dep. time
	 */
	public String getDTime() {
		return dTime;
	}

	/**
	 * No. of events
	 */
	public Integer getEventCount() {
		// Returns 0 for a new object, because the field initializer matches the declared default
		// of "0"; it returns null only after setEventCount(null).
		return eventCount;
	}

	/**
	 * Journey Id
	 */
	public String getJid() {
		return jid;
	}

	public String getLanguage() {
		return language;
	}

	public String getProdName() {
		return prodName;
	}

	public HCISubscrStatus getStatus() {
		return status;
	}

	public Integer getSubscrId() {
		return subscrId;
	}

	/**
	 * Arrival date
	 */
	public void setADate(String value) {
		aDate = value;
	}

	/**
	 * Arrival location
	 */
	public void setALoc(HCILocation value) {
		aLoc = value;
	}

	/**
	 * Arr. time
	 */
	public void setATime(String value) {
		aTime = value;
	}

	/**
	 * Information channels
	 */
	public void setChannels(List<HCISubscrChannel> value) {
		// Stores the caller's list reference itself, not a copy, so later changes to that list
		// show through getChannels.
		channels = value;
	}

	/**
	 * Dep. date
	 */
	public void setDDate(String value) {
		dDate = value;
	}

	/**
	 * Dep. location
	 */
	public void setDLoc(HCILocation value) {
		dLoc = value;
	}

	/**
	 * Dep. time
	 */
	public void setDTime(String value) {
		dTime = value;
	}

	/**
	 * No. of events
	 */
	public void setEventCount(Integer value) {
		eventCount = value;
	}

	/**
	 * Journey Id
	 */
	public void setJid(String value) {
		jid = value;
	}

	public void setLanguage(String value) {
		language = value;
	}

	public void setProdName(String value) {
		prodName = value;
	}

	public void setStatus(HCISubscrStatus value) {
		status = value;
	}

	public void setSubscrId(Integer value) {
		subscrId = value;
	}

}
