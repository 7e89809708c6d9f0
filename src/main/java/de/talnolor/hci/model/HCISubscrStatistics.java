package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplementary information for a statistics subscription
 */
public class HCISubscrStatistics {

	@JsonField
	public String data;
	@JsonField
	public HCISubscrHysteresisCon hysteresis;
	@JsonField
	public List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
	@JsonField
	public List<HCISubscrMonitorFlags> monitorFlags = new ArrayList<HCISubscrMonitorFlags>();
	/**
	 * Region Id
	 */
	@DefaultValue("0")
	@JsonField
	public Integer regExtId = 0;
	@JsonField
	public HCISubscrDays serviceDays;
	/**
	 * List of station pairs
	 */
	@JsonField
	public List<HCISubscrStationPair> stPairL = new ArrayList<HCISubscrStationPair>();

	/**
	 * Additional data
	 */
	public String getData() {
		return data;
	}

	/**
	 * Hysteresis condition
	 */
	public HCISubscrHysteresisCon getHysteresis() {
		return hysteresis;
	}

	/**
	 * Journey filter
	 */
	public List<HCIJourneyFilter> getJnyFltrL() {
		return jnyFltrL;
	}

	/**
	 * Monitor flags
	 */
	public List<HCISubscrMonitorFlags> getMonitorFlags() {
		return monitorFlags;
	}

	/**
	 * Region Id
	 */
	public Integer getRegExtId() {
		return regExtId;
	}

	/**
	 * Defines service days
	 */
	public HCISubscrDays getServiceDays() {
		return serviceDays;
	}

	/**
	 * List of station pairs
	 */
	public List<HCISubscrStationPair> getStPairL() {
		return stPairL;
	}

	/**
	 * Additional data
	 */
	public void setData(String value) {
		data = value;
	}

	/**
	 * Hysteresis condition
	 */
	public void setHysteresis(HCISubscrHysteresisCon value) {
		hysteresis = value;
	}

	/**
	 * Journey filter
	 */
	public void setJnyFltrL(List<HCIJourneyFilter> value) {
		jnyFltrL = value;
	}

	/**
	 * Monitor flags
	 */
	public void setMonitorFlags(List<HCISubscrMonitorFlags> value) {
		monitorFlags = value;
	}

	/**
	 * Region Id
	 */
	public void setRegExtId(Integer value) {
		regExtId = value;
	}

	/**
	 * Defines service days
	 */
	public void setServiceDays(HCISubscrDays value) {
		serviceDays = value;
	}

	/**
	 * List of station pairs
	 */
	public void setStPairL(List<HCISubscrStationPair> value) {
		stPairL = value;
	}

}
