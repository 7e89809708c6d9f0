package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a list of HCILocationWalk entries and the common block as JsonField public fields, with
 * accessors that read and assign them directly.
 */
public class HCIServiceResult_LocWalkDetails extends HCIServiceResult {
	/**
	 * Empty by default. The getter returns this same list object, so changes made through it
	 * stick.
	 */
	@JsonField
	public List<HCILocationWalk>	locWalkL	= new ArrayList<>();

	@JsonField
	public HCICommon				common;


	public HCICommon getCommon() {
		return this.common;
	}


	public List<HCILocationWalk> getLocWalkL() {
		return this.locWalkL;
	}


	public void setCommon(HCICommon common) {
		this.common = common;
	}


	public void setLocWalkL(List<HCILocationWalk> locWalkL) {
		this.locWalkL = locWalkL;
	}
}
