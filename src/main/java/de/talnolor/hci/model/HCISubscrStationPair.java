package de.talnolor.hci.model;

import app.aggregation.json.annotation.DefaultValue;
import app.aggregation.json.annotation.JsonField;

/**
 * Station pair with optional direction
 */
public class HCISubscrStationPair {

	@DefaultValue("false")
	@JsonField
	public Boolean bothDir = false;
	@JsonField
	public HCILocation dirStop;
	@JsonField
	public HCILocation stop;

	/**
	 * flag indicating to match both directions
	 */
	public Boolean getBothDir() {
		return bothDir;
	}

	/**
	 * Direction
	 */
	public HCILocation getDirStop() {
		return dirStop;
	}

	/**
	 * Station
	 */
	public HCILocation getStop() {
		return stop;
	}

	/**
	 * flag indicating to match both directions
	 */
	public void setBothDir(Boolean value) {
		bothDir = value;
	}

	/**
	 * Direction
	 */
	public void setDirStop(HCILocation value) {
		dirStop = value;
	}

	/**
	 * Station
	 */
	public void setStop(HCILocation value) {
		stop = value;
	}

}
