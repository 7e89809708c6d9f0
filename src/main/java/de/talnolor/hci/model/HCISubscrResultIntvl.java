package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;
import app.aggregation.json.annotation.ProfileVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * Detailed interval information
 */
public class HCISubscrResultIntvl {

	/**
	 * Stays null until set; there is no initializer, unlike the list fields, which start as empty
	 * lists.
	 */
	@JsonField
	public HCILocation arrLoc;
	@JsonField
	public List<HCISubscrChannel> channels = new ArrayList<HCISubscrChannel>();
	@JsonField
	public HCILocation depLoc;
	@JsonField
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
	@JsonField
	public String language;
	/**
	 * Max. number of changes
	 */
	@JsonField
	@ProfileVersion("DB.R19.12.a")
	public Integer maxChg;
	/**
	 * Min. transfer time in changes
	 */
	@JsonField
	@ProfileVersion("DB.R19.12.a")
	public Integer minChgTime;
	/**
	 * Monitoring period
	 */
	@JsonField
	public Integer period;
	@JsonField
	public HCISubscrStatus status;
	@JsonField
	public Integer subscrId;
	/**
	 * Dep. time
	 */
	@JsonField
	public String time;
	@JsonField
	public List<HCILocation> viaLocL = new ArrayList<HCILocation>();

	/**
	 * Arrival location
	 */
	public HCILocation getArrLoc() {
		return arrLoc;
	}

	/**
	 * Information channels
	 */
	public List<HCISubscrChannel> getChannels() {
		return channels;
	}

	/**
	 * Dep. location
	 */
	public HCILocation getDepLoc() {
		return depLoc;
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
	 * Max. number of changes
	 */
	public Integer getMaxChg() {
		return maxChg;
	}

	/**
	 * Min. transfer time in changes
	 */
	public Integer getMinChgTime() {
		return minChgTime;
	}

	/**
	 * Monitoring period
	 */
	public Integer getPeriod() {
		return period;
	}

	public HCISubscrStatus getStatus() {
		return status;
	}

	public Integer getSubscrId() {
		return subscrId;
	}

	/**
	 * Dep. time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * List of via locations
	 */
	public List<HCILocation> getViaLocL() {
		// Returns the live list, not a copy, so a caller's changes show up in this object.
		return viaLocL;
	}

	/**
	 * Arrival location
	 */
	public void setArrLoc(HCILocation value) {
		arrLoc = value;
	}

	/**
	 * Information channels
	 */
	public void setChannels(List<HCISubscrChannel> value) {
		channels = value;
	}

	/**
	 * Dep. location
	 */
	public void setDepLoc(HCILocation value) {
		depLoc = value;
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
	 * Max. number of changes
	 */
	public void setMaxChg(Integer value) {
		maxChg = value;
	}

	/**
	 * Min. transfer time in changes
	 */
	public void setMinChgTime(Integer value) {
		minChgTime = value;
	}

	/**
	 * Monitoring period
	 */
	public void setPeriod(Integer value) {
		period = value;
	}

	public void setStatus(HCISubscrStatus value) {
		status = value;
	}

	public void setSubscrId(Integer value) {
		subscrId = value;
	}

	/**
	 * Dep. time
	 */
	public void setTime(String value) {
		time = value;
	}

	/**
	 * List of via locations
	 */
	public void setViaLocL(List<HCILocation> value) {
		// Stores the given reference as is; passing null drops the empty-list default.
		viaLocL = value;
	}

}
